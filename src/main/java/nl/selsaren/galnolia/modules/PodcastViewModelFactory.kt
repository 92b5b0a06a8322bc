/*
 * Builds a PodcastOptionsViewModel for the podcast id passed as the first Koin parameter, together
 * with dependencies resolved from the container.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import errors.ErrorTracker
import app.navigation.Navigator
import org.koin.core.definition.Definition
import app.playlist.PodcastRepository
import app.playlist.UserRepository
import podcast.PodcastOptionsViewModel

/**
 * A missing or non-Int first parameter makes creation fail; for example, creating it with
 * parameters 42 passes 42 as podcastId.
 */
val PodcastOptionsViewModelDefinition: Definition<PodcastOptionsViewModel> = { (podcastId: Int) ->
    PodcastOptionsViewModel(
        podcastId,
        get(PodcastRepository::class, null, null),
        get(UserRepository::class, null, null),
        get(Navigator::class, null, null),
        get(Tracker::class, null, null),
        get(ErrorTracker::class, null, null),
        get(Tracker::class, null, null)
    )
}
