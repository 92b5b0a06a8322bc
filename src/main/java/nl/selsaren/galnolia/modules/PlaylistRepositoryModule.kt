package nl.selsaren.galnolia.modules

import network.AuthTokenProvider
import org.koin.dsl.module

val playlistRepositoryModule =
    module {
        single {
            AuthTokenProvider(
                credentialsStore = get(),
                homeRepositoryLazy = lazy(HomeRepositoryProvider(scope = this@single)),
            )
        }
    }
