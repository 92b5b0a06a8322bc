/*
 * Builds an OkHttpClient with a disk cache by copying the client registered under the
 * DEFAULT_OK_HTTP_CLIENT name and adding a cache made from the application.
 */
package nl.selsaren.galnolia.modules

import cache.DiskCacheFactory
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AppHttpClientProvider : Function2<Scope, DefinitionParameters, OkHttpClient> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): OkHttpClient {
        // newBuilder copies the default client's timeouts and interceptors into a new builder and
        // leaves the default client itself unchanged.
        val builder = p1.get<OkHttpClient>(named("DEFAULT_OK_HTTP_CLIENT")).newBuilder()
        builder.cache(DiskCacheFactory.create(p1.androidApplication()))

        return builder.build()
    }
}
