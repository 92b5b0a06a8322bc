/*
 * Moshi model for a review article: five required strings plus a required nested author object,
 * each read from its snake_case JSON key.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReviewArticleResponse(
    @Json(name = "label") val label: String,
    @Json(name = "label_html") val labelHtml: String,
    @Json(name = "headline") val headline: String,
    @Json(name = "content_html") val contentHtml: String,
    @Json(name = "content_preview") val contentPreview: String,
    @Json(name = "author") val author: AuthorDetailResponse
)
