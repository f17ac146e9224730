package results

/** A method call's result, answered from the thread the sink posts to. */
class ResultSink(val result: pi.k_2.d_2)
