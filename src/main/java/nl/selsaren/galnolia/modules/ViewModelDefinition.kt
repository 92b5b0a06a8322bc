package nl.selsaren.galnolia.modules

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.playlist2.PlaylistOverviewViewModel

val playlistViewModelModule = module {

    viewModel {
        PlaylistOverviewViewModel(get(), get())
    }
}
