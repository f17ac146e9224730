package ue

/** User [a]. */
class e_2(val a: String)
