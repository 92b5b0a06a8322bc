/*
 * Converts an episode item between JSON and ItemResponse.EpisodeResponse, mapping each snake_case
 * JSON key to a constructor property. fromJson reads keys in any order into local holders by
 * matching names against one fixed option table. It then builds the object only once the closing
 * brace is consumed. toJson writes every property back under the same keys, so its output reads
 * back through fromJson. Sub-adapters are fetched from the Moshi instance once at construction and
 * reused on every call, and one adapter serves several properties of the same type.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.ZonedDateTime

/**
 * JSON adapter for [ItemResponse.EpisodeResponse].
 */
class ItemResponse_EpisodeResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ItemResponse.EpisodeResponse>() {

    /**
     * Positions in this list are the indexes selectName returns, so the when branches in fromJson
     * depend on this exact order: inserting a key here shifts every later branch. A name not in
     * the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "guid", "title", "date_added", "date_published", "podcast_id", "podcast_image",
        "podcast_title", "image_url", "summary", "sponsored_type", "related_episodes", "audio",
        "paywall", "share_url", "share_text", "language", "short_review", "long_review",
        "description_html", "entity_type"
    )

    /**
     * One Int adapter serves id, podcast_id and sponsored_type. The trailing string is the
     * property name Moshi reports if the lookup fails, not a JSON key.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "guid")
    private val zonedDateTimeAdapter = moshi.adapter<ZonedDateTime>(ZonedDateTime::class.java, emptySet(), "dateAdded")
    /**
     * Used for the optional strings image_url, language, short_review and long_review, which
     * accept JSON null. The required strings go through stringAdapter instead.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "imageUrl")
    private val nullableListOfRelatedEpisodeResponseAdapter = moshi.adapter<List<RelatedEpisodeResponse>?>(
        Types.newParameterizedType(List::class.java, RelatedEpisodeResponse::class.java),
        emptySet(), "relatedEpisodes"
    )
    private val audioResponseAdapter = moshi.adapter<AudioResponse>(AudioResponse::class.java, emptySet(), "audio")
    private val nullablePaywallResponseAdapter =
        moshi.adapter<PaywallResponse?>(PaywallResponse::class.java, emptySet(), "paywall")
    /**
     * entity_type is optional for episodes and lands in the constructor parameter named type, not
     * entityType.
     */
    private val nullableEntityTypeResponseAdapter =
        moshi.adapter<ContentKind?>(ContentKind::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): ItemResponse.EpisodeResponse {
        reader.beginObject()
        // Every holder starts null so that a key never seen can be detected after the loop. For
        // optional properties, an explicit JSON null and an absent key give the same result.
        var id: Int? = null; var guid: String? = null; var title: String? = null
        var dateAdded: ZonedDateTime? = null; var datePublished: ZonedDateTime? = null
        var podcastId: Int? = null; var podcastImage: String? = null; var podcastTitle: String? = null
        var imageUrl: String? = null; var summary: String? = null; var sponsoredType: Int? = null
        var relatedEpisodes: List<RelatedEpisodeResponse>? = null; var audio: AudioResponse? = null
        var paywall: PaywallResponse? = null; var shareUrl: String? = null; var shareText: String? = null
        var languageCode: String? = null; var shortReview: String? = null; var longReview: String? = null
        var descriptionHtml: String? = null; var entityType: ContentKind? = null
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one. A key outside
            // the table hits -1 and both its name and its value are skipped, so an unknown field
            // does not fail the parse unless the reader is set to fail on unknown names.
            when (reader.selectName(options)) {
                // Required properties fail at once on an explicit null: {"id": null} throws a
                // JsonDataException naming id and the JSON path, before any later keys are read.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> dateAdded = zonedDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateAdded", "date_added", reader)
                4 -> datePublished = zonedDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("datePublished", "date_published", reader)
                5 -> podcastId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("podcastId", "podcast_id", reader)
                6 -> podcastImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("podcastImage", "podcast_image", reader)
                7 -> podcastTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("podcastTitle", "podcast_title", reader)
                8 -> imageUrl = nullableStringAdapter.fromJson(reader)
                9 -> summary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summary", "summary", reader)
                10 -> sponsoredType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sponsoredType", "sponsored_type", reader)
                11 -> relatedEpisodes = nullableListOfRelatedEpisodeResponseAdapter.fromJson(reader)
                12 -> audio = audioResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio", "audio", reader)
                13 -> paywall = nullablePaywallResponseAdapter.fromJson(reader)
                14 -> shareUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareUrl", "share_url", reader)
                15 -> shareText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareText", "share_text", reader)
                16 -> languageCode = nullableStringAdapter.fromJson(reader)
                17 -> shortReview = nullableStringAdapter.fromJson(reader)
                18 -> longReview = nullableStringAdapter.fromJson(reader)
                19 -> descriptionHtml = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("descriptionHtml", "description_html", reader)
                20 -> entityType = nullableEntityTypeResponseAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // endObject must run before the required checks so the reader sits past the closing brace.
        // A required key that never appeared then fails with missingProperty; for example, an
        // object lacking summary throws even when every other key is present.
        reader.endObject()
        // Each required holder is unwrapped in argument order, so when several keys are missing
        // only the first in this list is reported (id, then guid, and so on).
        return ItemResponse.EpisodeResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            guid = guid ?: throw Util.missingProperty("guid", "guid", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            dateAdded = dateAdded ?: throw Util.missingProperty("dateAdded", "date_added", reader),
            datePublished = datePublished ?: throw Util.missingProperty("datePublished", "date_published", reader),
            podcastId = podcastId ?: throw Util.missingProperty("podcastId", "podcast_id", reader),
            podcastImage = podcastImage ?: throw Util.missingProperty("podcastImage", "podcast_image", reader),
            podcastTitle = podcastTitle ?: throw Util.missingProperty("podcastTitle", "podcast_title", reader),
            imageUrl = imageUrl,
            summary = summary ?: throw Util.missingProperty("summary", "summary", reader),
            sponsoredType = sponsoredType ?: throw Util.missingProperty("sponsoredType", "sponsored_type", reader),
            relatedEpisodes = relatedEpisodes,
            audio = audio ?: throw Util.missingProperty("audio", "audio", reader),
            paywall = paywall,
            shareUrl = shareUrl ?: throw Util.missingProperty("shareUrl", "share_url", reader),
            shareText = shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
            languageCode = languageCode,
            shortReview = shortReview,
            longReview = longReview,
            descriptionHtml = descriptionHtml ?: throw Util.missingProperty("descriptionHtml", "description_html", reader),
            type = entityType
        )
    }

    override fun toJson(writer: JsonWriter, value: ItemResponse.EpisodeResponse?) {
        // A null episode is refused rather than written as JSON null. Callers that may pass null
        // need this adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        val o = value
        // Keys are written in the same order as the option table, and every property is emitted.
        // Whether a null optional value appears as null or is dropped follows the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, o.id)
        writer.name("guid"); stringAdapter.toJson(writer, o.guid)
        writer.name("title"); stringAdapter.toJson(writer, o.title)
        writer.name("date_added"); zonedDateTimeAdapter.toJson(writer, o.dateAdded)
        writer.name("date_published"); zonedDateTimeAdapter.toJson(writer, o.datePublished)
        writer.name("podcast_id"); intAdapter.toJson(writer, o.podcastId)
        writer.name("podcast_image"); stringAdapter.toJson(writer, o.podcastImage)
        writer.name("podcast_title"); stringAdapter.toJson(writer, o.podcastTitle)
        writer.name("image_url"); nullableStringAdapter.toJson(writer, o.imageUrl)
        writer.name("summary"); stringAdapter.toJson(writer, o.summary)
        writer.name("sponsored_type"); intAdapter.toJson(writer, o.sponsoredType)
        writer.name("related_episodes"); nullableListOfRelatedEpisodeResponseAdapter.toJson(writer, o.relatedEpisodes)
        writer.name("audio"); audioResponseAdapter.toJson(writer, o.audio)
        writer.name("paywall"); nullablePaywallResponseAdapter.toJson(writer, o.paywall)
        writer.name("share_url"); stringAdapter.toJson(writer, o.shareUrl)
        writer.name("share_text"); stringAdapter.toJson(writer, o.shareText)
        writer.name("language"); nullableStringAdapter.toJson(writer, o.languageCode)
        writer.name("short_review"); nullableStringAdapter.toJson(writer, o.shortReview)
        writer.name("long_review"); nullableStringAdapter.toJson(writer, o.longReview)
        writer.name("description_html"); stringAdapter.toJson(writer, o.descriptionHtml)
        writer.name("entity_type"); nullableEntityTypeResponseAdapter.toJson(writer, o.type)
        writer.endObject()
    }

    /**
     * Returns a fixed label used when the adapter is printed, for example in debug output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(ItemResponse.EpisodeResponse)"
}
