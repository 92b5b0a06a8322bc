/*
 * Models the entries a feed can hold as a closed set of variants that share an integer id: an
 * empty placeholder, a link, a podcast and an episode. Only the podcast variant can be written to
 * an Android Parcel and rebuilt from one. Its writeToParcel and its CREATOR must handle fields in
 * the same order, because a parcel is read back by position and not by name. Lists carry a leading
 * length, and nullable nested values carry a leading 0 or 1 marker.
 */
package app.feed

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime
import nl.selsaren.galnolia.data.local.ContentKind
import nl.selsaren.galnolia.data.local.ShowType
import nl.selsaren.galnolia.data.local.StreamProvider

/**
 * Each variant must supply id; the placeholder fixes it at -1.
 */
sealed class ContentItem {
    abstract val id: Int

    class Empty : ContentItem() {
        override val id: Int = -1

        companion object {
            /**
             * Empty is a plain class, so instances compare by identity; a fresh Empty() is not
             * equal to EMPTY, and checks against EMPTY only match this shared instance.
             */
            val EMPTY = Empty()
        }
    }

    data class Link(
        override val id: Int,
        val title: String,
        val url: String?,
        val endpoint: String?,
        val entityType: ContentKind,
        val entityId: Int,
        val assetName: String?,
        val helpText: String,
        val widget: HomeBlock?,
        val innerObject: BlockProgress?
    ) : ContentItem()

    data class Podcast(
        override val id: Int,
        val title: String,
        val url: String?,
        val dateAdded: ZonedDateTime,
        val dateUpdated: ZonedDateTime,
        val episodeCount: Int,
        val imageUrl: String?,
        val summary: String,
        val tags: List<Tag>,
        val category: String?,
        val authors: List<Author>,
        val sponsoredType: StreamProvider,
        val shareUrl: String,
        val shareText: String,
        val publisher: String?,
        val podcastType: ShowType,
        val languageCode: String?,
        val shortReview: String?,
        val longReview: String?,
        val summaryHtml: String,
        val enableSerialFunctions: Boolean,
        val hasNewEpisodes: Boolean?,
        val reviewArticle: ReviewArticle?
    ) : ContentItem(), Parcelable {

        /**
         * Naming the companion CREATOR is what lets Parcel find the factory; each read below
         * mirrors the matching write in writeToParcel, one for one.
         */
        companion object CREATOR : Parcelable.Creator<Podcast> {
            override fun createFromParcel(parcel: Parcel): Podcast {
                val episodeId = parcel.readInt()
                val title = parcel.readString()
                val url = parcel.readString()
                // Dates travel through Java serialization, matching writeSerializable; the cast
                // fails with ClassCastException if anything else was written here.
                val dateAdded = parcel.readSerializable() as ZonedDateTime
                val dateUpdated = parcel.readSerializable() as ZonedDateTime
                val episodeCount = parcel.readInt()
                val imageUrl = parcel.readString()
                val suammry = parcel.readString()
                val tagsLen = parcel.readInt()
                // The length read just before sizes the list and counts the nested reads; a length
                // of 0 gives an empty list and reads nothing more.
                val tags = ArrayList<Tag>(tagsLen).apply {
                    repeat(tagsLen) {
                        add(Tag.CREATOR.createFromParcel(parcel))
                    }
                }
                val category = parcel.readString()
                val authorsLen = parcel.readInt()
                val authors = ArrayList<Author>(authorsLen).apply {
                    repeat(authorsLen) {
                        add(Author.CREATOR.createFromParcel(parcel))
                    }
                }
                // Enums are stored by name, so valueOf throws IllegalArgumentException if the name
                // no longer matches a constant, and the !! throws if no string was written.
                val state = StreamProvider.valueOf(parcel.readString()!!)
                val shareUrl = parcel.readString()
                val shareText = parcel.readString()
                val publisher = parcel.readString()
                val type = ShowType.valueOf(parcel.readString()!!)
                val languageCode = parcel.readString()
                val shortReview = parcel.readString()
                val longReview = parcel.readString()
                val summaryHtml = parcel.readString()
                val enableSerial = parcel.readInt() != 0
                // The second readInt runs only when the marker is non-zero; for example, false is
                // stored as 1 then 0, read back as marker 1, then 0, giving false.
                val hasNewEpisodes = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val reviewArticle =
                    if (parcel.readInt() == 0) null else ReviewArticle.CREATOR.createFromParcel(
                        parcel
                    )

                // The !! on title, summary, shareUrl, shareText and summaryHtml throw
                // NullPointerException if the parcel held null for these non-null fields.
                return Podcast(
                    episodeId,
                    title!!,
                    url,
                    dateAdded,
                    dateUpdated,
                    episodeCount,
                    imageUrl,
                    suammry!!,
                    tags,
                    category,
                    authors,
                    state,
                    shareUrl!!,
                    shareText!!,
                    publisher,
                    type,
                    languageCode,
                    shortReview,
                    longReview,
                    summaryHtml!!,
                    enableSerial,
                    hasNewEpisodes,
                    reviewArticle
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Podcast>(size)
        }

        /**
         * Returning 0 flags no special contents, such as file descriptors, in the parcel.
         */
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(title)
            parcel.writeString(url)
            parcel.writeSerializable(dateAdded)
            parcel.writeSerializable(dateUpdated)
            parcel.writeInt(episodeCount)
            parcel.writeString(imageUrl)
            parcel.writeString(summary)
            // Tags have no per-item null marker, so every element is written through its own
            // writeToParcel.
            parcel.writeInt(tags.size)
            tags.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeString(category)
            parcel.writeInt(authors.size)
            authors.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeString(sponsoredType.name)
            parcel.writeString(shareUrl)
            parcel.writeString(shareText)
            parcel.writeString(publisher)
            parcel.writeString(podcastType.name)
            parcel.writeString(languageCode)
            parcel.writeString(shortReview)
            parcel.writeString(longReview)
            parcel.writeString(summaryHtml)
            parcel.writeInt(if (enableSerialFunctions) 1 else 0)
            // A null value writes only the 0 marker; otherwise the 1 marker is followed by the
            // flag, giving two ints.
            if (hasNewEpisodes == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(if (hasNewEpisodes) 1 else 0)
            }
            // Same marker scheme as above, so the reader knows whether to call ReviewArticle's
            // CREATOR.
            if (reviewArticle == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                reviewArticle.writeToParcel(parcel, flags)
            }

        }
    }

    /**
     * Unlike Podcast, this variant has no parcel support.
     */
    data class Episode(
        override val id: Int,
        val guid: String,
        val title: String,
        val dateAdded: ZonedDateTime,
        val datePublished: ZonedDateTime,
        val podcastId: Int,
        val podcastImage: String,
        val podcastTitle: String,
        val imageUrl: String?,
        val summary: String,
        val sponsoredType: StreamProvider,
        val audio: EpisodeAudio,
        val relatedEpisodes: List<RelatedEpisode>?,
        val paywall: Paywall?,
        val shareUrl: String,
        val shareText: String,
        val languageCode: String?,
        val shortReview: String?,
        val longReview: String?,
        val descriptionHtml: String
    ) : ContentItem()
}
