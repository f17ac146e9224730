package d1

/** Publishes an encoder's output format: its EncoderCallback. */
typealias l_2 = encoder.EncoderCallback
