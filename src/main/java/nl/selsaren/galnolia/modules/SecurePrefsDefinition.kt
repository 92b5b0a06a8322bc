package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.dsl.module
import prefs.SecurePrefsStore

val storageModule = module {
    single { SecurePrefsStore(get(named("SECURE_PREFS"))) }
}
