/*
 * Wraps an existing OkHttpClient as a zero-argument function that returns that same instance on
 * every call, so it can be passed where a client supplier is expected.
 */
package app.attrs

import okhttp3.OkHttpClient

class ValueSupplier(val source: OkHttpClient) : Function0<OkHttpClient> {
    override fun invoke(): OkHttpClient {
        return source
    }
}
