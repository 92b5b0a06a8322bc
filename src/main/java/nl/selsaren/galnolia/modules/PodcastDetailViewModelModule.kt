package nl.selsaren.galnolia.modules

import app.feed.ContentItem
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import podcast.PodcastDetailsViewModel

val podcastDetailViewModelModule =
    module {
        viewModel { (podcast: ContentItem.Podcast) ->
            PodcastDetailsViewModel(
                podcast = podcast,
                navigator = get(),
                userRepo = get()
            )
        }
    }
