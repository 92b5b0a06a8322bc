/*
 * Immutable record of one episode that also carries its podcast's id, title and image. A single
 * value therefore holds what is needed to list, share and play the episode.
 */
package app.model

import java.time.ZonedDateTime

/**
 * Only imageUrl, languageCode, shortReview, longReview and paywall are nullable. Every other
 * field, including episodeAudio, must be supplied.
 */
data class EpisodeEntity(
    @JvmField val id: Int,
    @JvmField val title: String,
    @JvmField val guid: String,
    @JvmField val dateAdded: ZonedDateTime,
    @JvmField val datePublished: ZonedDateTime,
    @JvmField val podcastId: Int,
    @JvmField val podcastImage: String,
    @JvmField val podcastTitle: String,
    @JvmField val imageUrl: String?,
    @JvmField val summary: String,
    @JvmField val sponsoredType: SponsoredType,
    @JvmField val shareUrl: String,
    @JvmField val shareText: String,
    @JvmField val languageCode: String?,
    @JvmField val shortReview: String?,
    @JvmField val longReview: String?,
    @JvmField val descriptionHtml: String,
    @JvmField val paywall: PaywallEntity?,
    @JvmField val episodeAudio: EpisodeAudioEntity
)
