package nl.selsaren.galnolia.modules

import errors.FirebaseErrorTracker
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val playerModule = module {
    single {
        FirebaseErrorTracker(
            context = androidContext(),
            tracker = get()
        )
    }
}
