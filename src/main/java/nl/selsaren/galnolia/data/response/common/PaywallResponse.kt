/*
 * A JSON object's two required strings, url and audio, read through Moshi.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaywallResponse(
    @Json(name = "url") val url: String,
    @Json(name = "audio") val audio: String,
)
