package app.model

import java.time.ZonedDateTime

data class EpisodeEntity(
    val id: Int,
    val title: String,
    val guid: String,
    val dateAdded: ZonedDateTime,
    val datePublished: ZonedDateTime,
    val podcastId: Int,
    val podcastImage: String,
    val podcastTitle: String,
    val imageUrl: String?,
    val summary: String,
    val sponsoredType: SponsoredType,
    val shareUrl: String,
    val shareText: String,
    val languageCode: String?,
    val shortReview: String?,
    val longReview: String?,
    val descriptionHtml: String,
    val paywall: PaywallEntity?,
    val episodeAudio: EpisodeAudioEntity
)
