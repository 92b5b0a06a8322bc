package app.player

// Handler that ignores every action.
object ActionSink : (PlayerAction) -> Unit {
    /**
     * Every action, including seeks, is dropped without reaching the player.
     */
    override fun invoke(action: PlayerAction) {
    }
}
