package source

import kotlinx.coroutines.flow.Flow

/** A source of episodes that tells when the episodes it loaded are out of date. */
interface EpisodeSource {
    /**
     * Emits each time the loaded episodes should be loaded again.
     */
    fun invalidations(): Flow<Invalidation>
}
