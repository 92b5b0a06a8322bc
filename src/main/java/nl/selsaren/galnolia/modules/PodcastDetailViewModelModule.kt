/*
 * Definition for PodcastDetailsViewModel, with the navigator and user repository resolved by type.
 */
package nl.selsaren.galnolia.modules

import app.feed.ContentItem
import org.koin.core.definition.Definition
import podcast.PodcastDetailsViewModel

/**
 * The caller must pass a ContentItem.Podcast as the first lookup parameter; it becomes podcast.
 */
val PodcastDetailsViewModelDefinition: Definition<PodcastDetailsViewModel> = { (podcast: ContentItem.Podcast) ->
    PodcastDetailsViewModel(
        podcast = podcast,
        navigator = get(),
        userRepo = get()
    )
}
