/*
 * Feed types matched by their @Json names through Moshi's built-in enum adapter; Unknown maps by
 * its constant name.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class FeedType {
    @Json(name = "timeline") Timeline,
    @Json(name = "starred") Starred,
    @Json(name = "custom") Custom,
    Unknown,
    ;

    companion object
}
