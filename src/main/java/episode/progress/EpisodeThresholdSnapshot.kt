/*
 * Snapshots episode progress and reports crossing three quarters of duration while untracked.
 */
package episode.progress

data class EpisodeThresholdSnapshot(
    val episodeId: Int = -1,
    val duration: Long = -1,
    val progress: Long = 0,
    val tracked: Boolean = false,
) {
    /**
     * Duration 1000 needs progress above 750.
     */
    val pastThreshold = episodeId != -1 && duration != -1L && !tracked && progress > (duration * 0.75)
}
