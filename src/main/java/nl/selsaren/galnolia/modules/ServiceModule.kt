package nl.selsaren.galnolia.modules

import network.SessionInterceptor
import org.koin.dsl.module
import app.playlist.SessionRepository

val serviceModule = module {
    single {
        SessionInterceptor(
            sessionRepository = get<SessionRepository>()
        )
    }
}
