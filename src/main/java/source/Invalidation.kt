package source

/** Sent by an [EpisodeSource] whose episodes should be loaded again. */
object Invalidation
