/*
 * Wraps the required list of newsletter opt-in strings under the newsletter_opt_ins key.
 */
package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OptInResponse(
    @Json(name = "newsletter_opt_ins")
    val newsLetterOptIn: List<String>
)
