/*
 * Builds RegisterRepositoryImp from ApiService, a dispatcher and a moshi instance resolved from
 * Koin.
 */
package nl.selsaren.galnolia.modules

import flowprefs.CoroutineDispatchers
import api.ApiService
import org.koin.core.definition.Definition
import app.playlist.RegisterRepositoryImp

val feedRepositoryModule: Definition<RegisterRepositoryImp> = {
    RegisterRepositoryImp(
        api = get<ApiService>(),
        ioDispatcher = get<CoroutineDispatchers>().ioDispatcher,
        moshi = get(),
    )
}
