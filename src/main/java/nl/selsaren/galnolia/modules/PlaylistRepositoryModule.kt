/*
 * Builds ApiAuthenticator from a credentials store and a session repository.
 */
package nl.selsaren.galnolia.modules

import api.ApiAuthenticator
import api.ApiService
import org.koin.core.definition.Definition

val playlistRepositoryModule: Definition<ApiAuthenticator> = {
    ApiAuthenticator(
        credentialsStore = get(),
        sessionRepository = get(),
        api = lazy { get<ApiService>() },
    )
}
