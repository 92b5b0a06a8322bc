/*
 * Groups four required screen objects (splash, email entry, search and timeline) under snake_case
 * JSON keys set by the @Json names.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LabelResponse(
    @Json(name = "splash_screen")
    val splashScreen: SplashScreenResponse,
    @Json(name = "enter_email_screen")
    val enterEmailScreen: EnterEmailScreenResponse,
    @Json(name = "search_screen")
    val searchScreen: SearchScreenResponse,
    @Json(name = "timeline_screen")
    val timelineScreen: TimelineScreenResponse
)
