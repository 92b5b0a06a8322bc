package nl.selsaren.galnolia.modules

import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.playlist.UserRepositoryImp

val mainRepositoryModule =
    module {
        single {
            UserRepositoryImp(
                context = androidContext(),
                async = get(named("APP_SCOPE")),
                downloadApi = get(),
                networkInterceptor = get(),
                sessionRepository = get(),
                credentialStore = get(),
                database = get<NrcDatabase>(),
                downloadController = get(),
                userSettings = get(),
                offlineSync = get(),
                tracker = get(),
                statisticsRepository = get(),
                pushTokenSync = get(),
                authenticator = get(),
                episodeReleasePublisher = get()
            )
        }
    }
