package nl.selsaren.galnolia.modules

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.playlist2.PlaylistAddToViewModel
import app.playlist2.PlaylistTarget

val addModeViewModelModule =
    module {
        viewModel { (addMode: PlaylistTarget) ->
            PlaylistAddToViewModel(
                addMode = addMode,
                playlistRepo = get(),
                navigator = get(),
                podcastRepo = get()
            )
        }
    }
