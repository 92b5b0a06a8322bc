/*
 * Builds a DefaultQueueFactory from the episode store, podcast repository and playlist API in the
 * Koin scope; DataModule2 registers it as the QueueFactory single.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import queue.DefaultQueueFactory
import app.playlist.EpisodeStore
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository

object ServiceRepositoryFactory : Function2<Scope, DefinitionParameters, DefaultQueueFactory> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = DefaultQueueFactory(
        scope.get(EpisodeStore::class, null, null),
        scope.get(PodcastRepository::class, null, null),
        scope.get(PlaylistApi::class, null, null)
    )
}
