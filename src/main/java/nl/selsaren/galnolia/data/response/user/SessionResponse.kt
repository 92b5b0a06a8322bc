/*
 * A name and value string pair, both required, read from JSON keys of the same names.
 */
package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionResponse(
    @Json(name = "name")
    val name: String,

    @Json(name = "value")
    val value: String,
)
