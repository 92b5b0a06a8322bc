/*
 * Describes the JSON item payloads as one sealed hierarchy: a podcast, an episode, a link that can
 * point at or embed another entity, and a content-free Unsupported case. Each data class maps
 * snake_case JSON keys to Kotlin properties through @Json, so renaming a property does not change
 * the wire format, but editing a @Json name does. Moshi has no built-in ZonedDateTime adapter, so
 * the date fields parse only when one is registered on the Moshi instance.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.mapper.Entity
import java.time.ZonedDateTime

/**
 * Because the class is sealed, an exhaustive when over ItemResponse must cover all four subtypes,
 * including Unsupported, and adding a subtype breaks every such when until it is handled.
 */
@JsonClass(generateAdapter = true)
sealed class ItemResponse {
    /**
     * With the generated adapter, each non-null property, such as summaryHtml, authors or tags,
     * must be present and non-null in the JSON, or parsing throws JsonDataException. Nullable ones
     * like hasNewEpisodes may be missing, which leaves them null rather than false.
     */
    @JsonClass(generateAdapter = true)
    data class PodcastResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "title") val title: String,
        @Json(name = "url") val url: String?,
        @Json(name = "date_added") val dateAdded: ZonedDateTime,
        @Json(name = "date_updated") val dateUpdated: ZonedDateTime,
        @Json(name = "image_url") val imageUrl: String?,
        @Json(name = "summary") val summary: String,
        @Json(name = "episode_count") val episodeCount: Int,

        @Json(name = "authors") val authors: List<AuthorDetailResponse>,
        @Json(name = "tags") val tags: List<TagResponse>,

        @Json(name = "category") val category: String?,
        @Json(name = "sponsored_type") val sponsoredType: Int,
        @Json(name = "share_url") val shareUrl: String,
        @Json(name = "share_text") val shareText: String,

        @Json(name = "publisher") val publisher: String?,
        @Json(name = "podcast_type") val podcastType: PodcastFormat,
        @Json(name = "language") val languageCode: String?,
        @Json(name = "short_review") val shortReview: String?,
        @Json(name = "long_review") val longReview: String?,
        @Json(name = "summary_html") val summaryHtml: String,
        @Json(name = "enable_serial_functions") val enableSerialFunctions: Boolean,
        @Json(name = "has_new_episodes") val hasNewEpisodes: Boolean?,

        @Json(name = "review_article") val reviewArticle: ReviewArticleResponse?,
    ) : ItemResponse()

    /**
     * Implementing Entity lets an episode be the value of LinkResponse.innerObject. A
     * relatedEpisodes of null means the key was missing or null, which is distinct from an empty
     * list.
     */
    @JsonClass(generateAdapter = true)
    data class EpisodeResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "guid") val guid: String,
        @Json(name = "title") val title: String,
        @Json(name = "date_added") val dateAdded: ZonedDateTime,
        @Json(name = "date_published") val datePublished: ZonedDateTime,
        @Json(name = "podcast_id") val podcastId: Int,
        @Json(name = "podcast_image") val podcastImage: String,
        @Json(name = "podcast_title") val podcastTitle: String,
        @Json(name = "image_url") val imageUrl: String?,
        @Json(name = "summary") val summary: String,
        @Json(name = "sponsored_type") val sponsoredType: Int,
        @Json(name = "related_episodes") val relatedEpisodes: List<RelatedEpisodeResponse>?,

        @Json(name = "audio") val audio: AudioResponse,
        @Json(name = "paywall") val paywall: PaywallResponse?,
        @Json(name = "share_url") val shareUrl: String,
        @Json(name = "share_text") val shareText: String,

        @Json(name = "language") val languageCode: String?,
        @Json(name = "short_review") val shortReview: String?,
        @Json(name = "long_review") val longReview: String?,
        @Json(name = "description_html") val descriptionHtml: String,
        @Json(name = "entity_type") val type: ContentKind?,
    ) : ItemResponse(), Entity

    /**
     * entityId and entityType are required, while innerObject is nullable, so a link can name its
     * target without embedding it. helpText is read from the key help_txt.
     */
    @JsonClass(generateAdapter = true)
    data class LinkResponse(
        @Json(name = "id") val id: Int,
        @Json(name = "title") val title: String,
        @Json(name = "url") val url: String?,
        @Json(name = "date_added") val dateAdded: ZonedDateTime,
        @Json(name = "date_updated") val dateUpdated: ZonedDateTime,
        @Json(name = "endpoint") val endpoint: String?,
        @Json(name = "entity_id") val entityId: Int,
        @Json(name = "entity_type") val entityType: ContentKind,
        @Json(name = "asset_name") val assetName: String?,
        @Json(name = "help_txt") val helpText: String,
        @Json(name = "name") val name: String?,
        @Json(name = "block_type") val blockType: LayoutType?,
        @Json(name = "detail_style") val detailStyle: TileStyle?,
        @Json(name = "widget") val widget: WidgetResponse?,
        @Json(name = "entity") val innerObject: Entity?,
    ) : ItemResponse()

    // Item without any content of its own
    object Unsupported : ItemResponse()
}
