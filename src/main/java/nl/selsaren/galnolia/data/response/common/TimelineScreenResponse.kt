/*
 * Holds the swipe_left and swipe_right strings, both required, plus an optional sort_list string.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimelineScreenResponse(
    @Json(name = "swipe_left")
    val swipeLeft: String,
    @Json(name = "swipe_right")
    val swipeRight: String,
    @Json(name = "sort_list")
    val sortList: String?
)
