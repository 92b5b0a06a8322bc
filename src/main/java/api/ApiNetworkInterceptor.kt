/*
 * Sets an Accept: application/json header on each request, replacing any Accept value it already
 * has.
 */
package api

import okhttp3.Interceptor
import okhttp3.Response

/** Asks the backend for JSON. */
class ApiNetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/json")
                .build()
        )
}
