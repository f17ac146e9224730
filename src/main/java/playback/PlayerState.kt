package playback

class PlayerState(@JvmField var snapshot: Any?) {
    /** A session of the player; `this$0` is the state it belongs to. */
    class Session(@JvmField val `this$0`: PlayerState)
}
