package te

/** An event stream whose sink is [b] (a pi.d_2.a_2). */
class z_2(val b: Any?) {
    class a_2(val b: z_2)
}

class a0_2
