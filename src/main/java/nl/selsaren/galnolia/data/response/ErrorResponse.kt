/*
 * Wraps the list of error entries found under the JSON key "detail".
 */
package nl.selsaren.galnolia.data.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    @Json(name = "detail")
    val details: List<ErrorDetailResponse>,
)
