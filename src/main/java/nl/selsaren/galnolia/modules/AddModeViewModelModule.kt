package nl.selsaren.galnolia.modules

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.playlist2.PlaylistAddToViewModel
import app.playlist2.PlaylistTarget

val addModeViewModelModule =
    module {
        viewModel { (addMode: PlaylistTarget) ->
            PlaylistAddToViewModel(
                targetMode = addMode,
                downloadApi = get(),
                navigator = get(),
                userSettings = get()
            )
        }
    }
