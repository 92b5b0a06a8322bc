/*
 * Builds EpisodeProgressSync with the APP_SCOPE-qualified dependency as async, plus a playback
 * controller, tracker and preferences source resolved by type.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.core.definition.Definition
import progress.EpisodeProgressSync

val syncModule: Definition<EpisodeProgressSync> = {
    EpisodeProgressSync(
        async = get(named("APP_SCOPE")),
        playbackController = get(),
        tracker = get(),
        preferencesDataSource = get()
    )
}
