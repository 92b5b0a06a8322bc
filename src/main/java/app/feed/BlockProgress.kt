package app.feed

/** What a link can lead to (a screen, a block, a playlist or an episode); an episode adds its progress. */
interface BlockProgress {
    /**
     * Every value defaults to 0, so a target that is not an episode reports no progress.
     */
    val duration: Int get() = 0
    val elapsed: Int get() = 0
    val itemId: Int get() = 0
    val progressPercent: Int get() = 0
}
