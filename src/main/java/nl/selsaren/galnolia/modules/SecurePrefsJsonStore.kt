package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.dsl.module
import prefs.JsonSecurePrefsStore

val jsonStorageModule = module {
    single {
        JsonSecurePrefsStore(
            get(named("SECURE_PREFS")),
            get()
        )
    }
}
