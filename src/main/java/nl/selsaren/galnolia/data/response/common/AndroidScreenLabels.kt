/*
 * Holds two required strings, read from the JSON keys "button_label" and "text_label".
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AndroidScreenLabels(
    @Json(name = "button_label")
    val buttonLabel: String,
    @Json(name = "text_label")
    val textLabel: String,
)
