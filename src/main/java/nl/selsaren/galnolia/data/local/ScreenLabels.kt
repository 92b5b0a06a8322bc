/*
 * Holds text labels read from a JSON object with snake_case keys.
 */
package nl.selsaren.galnolia.data.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parsing fails without the first three labels, while the five search and timeline labels may be
 * missing or null.
 */
@JsonClass(generateAdapter = true)
data class ScreenLabels(
    @Json(name = "landing_description") val landingDescription: String,
    @Json(name = "landing_button") val landingButton: String,
    @Json(name = "enter_email_disclaimer") val enterEmailDisclaimer: String,
    @Json(name = "search_disclaimer") val searchDisclaimer: String?,
    @Json(name = "search_category_label") val searchCategoryLabel: String?,
    @Json(name = "timeline_swipe_left") val timelineSwipeLeft: String?,
    @Json(name = "timeline_swipe_right") val timelineSwipeRight: String?,
    @Json(name = "timeline_sort_list") val timelineSortList: String?,
)
