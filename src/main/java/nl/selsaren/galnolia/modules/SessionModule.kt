/*
 * Builds EpisodeProgressRepository; async receives the APP_SCOPE-qualified dependency, while the
 * playback controller and user repository are resolved by type.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.core.definition.Definition
import progress.EpisodeProgressRepository

val sessionModule: Definition<EpisodeProgressRepository> = {
    EpisodeProgressRepository(
        async = get(named("APP_SCOPE")),
        playbackController = get(),
        userRepository = get()
    )
}
