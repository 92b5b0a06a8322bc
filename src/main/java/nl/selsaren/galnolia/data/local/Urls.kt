/*
 * Holds the help link string, a required key in JSON.
 */
package nl.selsaren.galnolia.data.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Urls(
    @Json(name = "help") val help: String
)
