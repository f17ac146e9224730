package d1

/** Publishes an encoder's output format. */
class l_2
