package af

/** Mutation batch [a]: the mutation written to each document key. */
class g_2(val a: Int, val c: Map<String, ByteArray>) {
    fun b() = c.keys
}
