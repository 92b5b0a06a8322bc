package nl.selsaren.galnolia.modules

import media.PlayerController
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val playerModule = module {
    single {
        PlayerController(
            context = androidContext(),
            player = get(),
            tracker = get()
        )
    }
}
