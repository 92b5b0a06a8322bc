package nl.selsaren.galnolia.modules

import nl.selsaren.galnolia.network.refresh.UserDataRefresher
import org.koin.core.qualifier.named
import org.koin.dsl.module

val userDataRefresherModule =
    module {
        single {
            UserDataRefresher(
                scope = get(named("APP_SCOPE")),
                userRepo = get(),
                playlistRepo = get()
            )
        }
    }
