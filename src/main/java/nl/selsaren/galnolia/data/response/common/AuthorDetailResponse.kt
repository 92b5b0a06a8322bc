/*
 * Holds an author's details read from JSON: a required name, plus an email, description and image
 * that are each optional strings.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthorDetailResponse(
    @Json(name = "name")
    val name: String,
    @Json(name = "email")
    val email: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "image")
    val image: String?,
)
