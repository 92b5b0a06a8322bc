package nl.selsaren.galnolia.modules

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import weldalin.SmallTilesOptionsViewModel

val homeViewModelModule =
    module {
        viewModel {
            SmallTilesOptionsViewModel(
                userRepo = get(),
            )
        }
    }
