package nl.selsaren.galnolia.modules

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import podcast.PodcastViewModel

val podcastViewModelModule = module {
    viewModel { (id: Int) ->
            PodcastViewModel(
                handle = id,
                downloadApi = get(),
                userSettings = get(),
                playbackStore = get(),
                queueFactory = get(),
            )
    }
}
