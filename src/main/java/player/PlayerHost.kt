package player

/** Hosts a player; timedOut is set once the player has been idle too long. */
class PlayerHost {
    var timedOut = false

    class Callback(val outer: PlayerHost)
}

/** A player's idle time and the listener told when it runs out. */
class ExoConstants(val listener: Any?) {
    var idleTimeMs = 0L
}
