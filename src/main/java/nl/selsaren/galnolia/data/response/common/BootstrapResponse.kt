/*
 * Holds the labels, the link tabs and the help URL read from the JSON keys labels, tabs and
 * help_url.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BootstrapResponse(@Json(name = "labels") val labels: LabelResponse,
                             @Json(name = "tabs") val tabs: List<ItemResponse.LinkResponse>,
                             @Json(name = "help_url") val helpUrl: String)
