/*
 * Episode filters whose JSON forms carry a filter_ prefix, so "filter_new" reads as New; Unknown
 * has no @Json name and maps by its own name.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class FilterType {
    @Json(name = "filter_starred") Starred,
    @Json(name = "filter_new") New,
    @Json(name = "filter_played") Played,
    @Json(name = "filter_unplayed") Unplayed,
    @Json(name = "filter_none") None,
    Unknown,
    ;

    companion object
}
