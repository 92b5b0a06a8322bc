/*
 * Compact or detailed display mode, mapped by Moshi's built-in enum adapter; Unknown has no @Json
 * name.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DisplayMode {
    @Json(name = "compact") Compact,
    @Json(name = "detailed") Detailed,
    Unknown,
    ;

    companion object
}
