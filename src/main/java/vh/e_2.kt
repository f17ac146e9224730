package vh

/** A queued task [a]. */
class e_2(val a: Runnable)
