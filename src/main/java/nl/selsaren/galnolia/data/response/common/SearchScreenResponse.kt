/*
 * Moshi model for two required texts of the search screen: a category label and a disclaimer.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchScreenResponse(
    @Json(name = "category_label") val categoryLabel: String,
    @Json(name = "disclaimer") val disclaimer: String,
)
