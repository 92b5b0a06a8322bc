/*
 * Holds one name and value pair of strings, both required in JSON.
 */
package nl.selsaren.galnolia.data.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Session(
    @Json(name = "name") val name: String,
    @Json(name = "value") val value: String
)
