package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.dsl.module
import prefs.MoshiSecurePrefsStore

val localStorageModule = module {
    single {
        MoshiSecurePrefsStore(
            prefs = get(named("SECURE_PREFS")),
            moshi = get()
        )
    }
}
