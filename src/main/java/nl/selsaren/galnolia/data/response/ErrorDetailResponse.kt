/*
 * Describes one error entry: a required message from JSON key "msg" and an optional "type".
 */
package nl.selsaren.galnolia.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorDetailResponse(
    @Json(name = "msg")
    val message: String,
    @Json(name = "type")
    val type: String?,
)
