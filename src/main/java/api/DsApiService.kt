package api

import nl.selsaren.galnolia.data.response.user.OptInResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The backend's newsletter service, relative to the same base url as [ApiService]. */
interface DsApiService {

    /**
     * There is no result to read; a failing status throws from the call.
     */
    @POST("user/newsletters")
    suspend fun sendOptIn(@Body body: OptInResponse)
}
