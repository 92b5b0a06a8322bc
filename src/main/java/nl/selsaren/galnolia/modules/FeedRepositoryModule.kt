package nl.selsaren.galnolia.modules

import flowprefs.CoroutineDispatchers
import api.ApiService
import org.koin.dsl.module
import app.playlist.RegisterRepositoryImp

val feedRepositoryModule =
    module {
        single {
            RegisterRepositoryImp(
                service = get<ApiService>(),
                dispatcher = get<CoroutineDispatchers>().ioDispatcher,
                moshi = get(),
            )
        }
    }
