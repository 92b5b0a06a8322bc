/*
 * Holds a tag's term, scheme and label, each a string that may be null.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TagResponse(
    @Json(name = "term")
    val term: String?,
    @Json(name = "scheme")
    val scheme: String?,
    @Json(name = "label")
    val label: String?
)
