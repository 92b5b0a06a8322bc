package nl.selsaren.galnolia.modules

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.playlist2.PlaylistOptionsViewModel

val playlistOptionsViewModelModule = module {

    viewModel { (playlistId: Int) ->
        PlaylistOptionsViewModel(playlistId, get(), get())
    }

}
