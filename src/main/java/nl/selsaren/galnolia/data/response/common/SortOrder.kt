/*
 * Sort direction whose JSON forms are "asc" and "desc"; Unknown maps by its own name.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SortOrder {
    @Json(name = "asc") Ascending,
    @Json(name = "desc") Descending,
    Unknown,
    ;

    companion object
}
