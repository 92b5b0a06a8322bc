package nl.selsaren.galnolia.modules

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.queue.QueueViewModel

val listViewModelModule = module {
    viewModel {
            QueueViewModel(
                storage = get(),
                playbackController = get(),
                userRepository = get(),
                playbackStore = get()
            )
    }
}
