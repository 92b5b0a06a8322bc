/*
 * Sealed base for widget payloads; its one subtype, ComingSoonWidgetResponse, requires four
 * non-null strings read from the keys flag, headline, description and listen_now.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
sealed class WidgetResponse {
    @JsonClass(generateAdapter = true)
    data class ComingSoonWidgetResponse(
        @Json(name = "flag")
        val flag: String,
        @Json(name = "headline")
        val headline: String,
        @Json(name = "description")
        val description: String,
        @Json(name = "listen_now")
        val listenNow: String,
    ) : WidgetResponse()
}
