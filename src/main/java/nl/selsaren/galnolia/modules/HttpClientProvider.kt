/*
 * Builds an OkHttpClient with ten-second connect, read and write timeouts and adds the
 * RequestInterceptor resolved from the Koin scope.
 */
package nl.selsaren.galnolia.modules

import java.util.concurrent.TimeUnit
import network.RequestInterceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HttpClientProvider : Function2<Scope, DefinitionParameters, OkHttpClient> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): OkHttpClient {
        val builder = OkHttpClient.Builder()
        with(builder) {
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)

            // addInterceptor registers an application interceptor, which OkHttp runs once per call
            // rather than once per network request such as a redirect.
            addInterceptor(p1.get<RequestInterceptor>())
        }
        return builder.build()
    }
}
