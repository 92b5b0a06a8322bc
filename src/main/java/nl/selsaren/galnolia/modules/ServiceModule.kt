/*
 * Builds RequestInterceptor, asking Koin explicitly for a SessionRepository as its session
 * repository.
 */
package nl.selsaren.galnolia.modules

import network.RequestInterceptor
import org.koin.core.definition.Definition
import app.playlist.SessionRepository

val serviceModule: Definition<RequestInterceptor> = {
    RequestInterceptor(
        sessionRepository = get<SessionRepository>()
    )
}
