/*
 * Adds the stored session to every outgoing OkHttp request as a single Cookie header.
 */
package network

import app.playlist.SessionRepository
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the stored session along with each request, as its cookie. */
class RequestInterceptor(private val sessionRepository: SessionRepository) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Without a session, the request passes on unchanged.
        val session = sessionRepository.getSession() ?: return chain.proceed(chain.request())
        // header replaces any Cookie the request already had, sending name=value for the session.
        return chain.proceed(
            chain.request().newBuilder()
                .header("Cookie", "${session.name}=${session.value}")
                .build()
        )
    }
}
