/*
 * Converts podcast items between JSON objects and ItemResponse.PodcastResponse. Each snake_case
 * key is read into a local variable, and the object is built only once the whole JSON object has
 * been consumed. Every field goes through a nested adapter fetched from the Moshi instance when
 * this adapter is constructed, and several keys share one adapter. fromJson matches keys by their
 * index in the options table, and toJson writes the same twenty-three keys in that same order.
 * Required values that are null or absent raise Moshi data exceptions, while optional ones stay
 * null.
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
 * All nested adapters are looked up in the property initializers, so any lookup failure surfaces
 * when this adapter is constructed, not while parsing.
 */
class ItemResponse_PodcastResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ItemResponse.PodcastResponse>() {
  /**
   * The position of each key fixes the index that selectName returns: 0 is "id" and 22 is
   * "review_article". The when branches in fromJson rely on those numbers, so inserting or
   * reordering a key means renumbering every later branch. The key "language" feeds the
   * languageCode property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "url", "date_added",
      "date_updated", "image_url", "summary", "episode_count", "authors", "tags", "category",
      "sponsored_type", "share_url", "share_text", "publisher", "podcast_type", "language",
      "short_review", "long_review", "summary_html", "enable_serial_functions", "has_new_episodes",
      "review_article")

  /**
   * Shared by id, episode_count and sponsored_type. It is looked up for the primitive Int, and all
   * three of those fields are required and non-null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * Used by the optional text fields url, image_url, category, publisher, language, short_review
   * and long_review; for these a JSON null leaves the value null, just as a missing key does.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "url")

  /**
   * Reads both date_added and date_updated, so both accept exactly the timestamp format that the
   * Moshi instance's ZonedDateTime adapter handles.
   */
  private val zonedDateTimeAdapter: JsonAdapter<ZonedDateTime> =
      moshi.adapter(ZonedDateTime::class.java, emptySet(), "dateAdded")

  private val listOfAuthorDetailResponseAdapter: JsonAdapter<List<AuthorDetailResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AuthorDetailResponse::class.java),
      emptySet(), "authors")

  private val listOfTagResponseAdapter: JsonAdapter<List<TagResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TagResponse::class.java),
      emptySet(), "tags")

  private val podcastTypeResponseAdapter: JsonAdapter<PodcastFormat> =
      moshi.adapter(PodcastFormat::class.java, emptySet(), "podcastType")

  /**
   * Boolean::class.java is the primitive type here and serves the required
   * enable_serial_functions; the nullable adapter below uses javaObjectType so that
   * has_new_episodes can carry null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "enableSerialFunctions")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasNewEpisodes")

  private val nullableReviewArticleResponseAdapter: JsonAdapter<ReviewArticleResponse?> =
      moshi.adapter(ReviewArticleResponse::class.java, emptySet(), "reviewArticle")

  /**
   * Every field starts as null and is filled when its key appears, so key order in the JSON does
   * not matter, and a repeated key keeps its last value. Required fields are checked twice: a JSON
   * null fails at once with unexpectedNull, while an absent key fails only after endObject, with
   * missingProperty.
   */
  override fun fromJson(reader: JsonReader): ItemResponse.PodcastResponse {
    var id: Int? = null
    var title: String? = null
    var url: String? = null
    var dateAdded: ZonedDateTime? = null
    var dateUpdated: ZonedDateTime? = null
    var imageUrl: String? = null
    var summary: String? = null
    var episodeCount: Int? = null
    var authors: List<AuthorDetailResponse>? = null
    var tags: List<TagResponse>? = null
    var category: String? = null
    var sponsoredType: Int? = null
    var shareUrl: String? = null
    var shareText: String? = null
    var publisher: String? = null
    var podcastType: PodcastFormat? = null
    var language: String? = null
    var shortReview: String? = null
    var longReview: String? = null
    var summaryHtml: String? = null
    var enableSerialFunctions: Boolean? = null
    var hasNewEpisodes: Boolean? = null
    var reviewArticle: ReviewArticleResponse? = null
    // beginObject fails unless the next token opens an object, so an array or a bare value is
    // rejected before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"id": null} fails here and names the JSON key "id". An object with no "id"
        // key at all passes through this loop and fails in the constructor call below.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> url = nullableStringAdapter.fromJson(reader)
        3 -> dateAdded = zonedDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dateAdded", "date_added", reader)
        4 -> dateUpdated = zonedDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dateUpdated", "date_updated", reader)
        5 -> imageUrl = nullableStringAdapter.fromJson(reader)
        6 -> summary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("summary",
            "summary", reader)
        7 -> episodeCount = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("episodeCount", "episode_count", reader)
        8 -> authors = listOfAuthorDetailResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("authors", "authors", reader)
        9 -> tags = listOfTagResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags",
            "tags", reader)
        10 -> category = nullableStringAdapter.fromJson(reader)
        11 -> sponsoredType = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sponsoredType", "sponsored_type", reader)
        12 -> shareUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareUrl",
            "share_url", reader)
        13 -> shareText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareText",
            "share_text", reader)
        14 -> publisher = nullableStringAdapter.fromJson(reader)
        15 -> podcastType = podcastTypeResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("podcastType", "podcast_type", reader)
        16 -> language = nullableStringAdapter.fromJson(reader)
        17 -> shortReview = nullableStringAdapter.fromJson(reader)
        18 -> longReview = nullableStringAdapter.fromJson(reader)
        19 -> summaryHtml = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("summaryHtml", "summary_html", reader)
        20 -> enableSerialFunctions = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("enableSerialFunctions", "enable_serial_functions", reader)
        21 -> hasNewEpisodes = nullableBooleanAdapter.fromJson(reader)
        22 -> reviewArticle = nullableReviewArticleResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value in the stream. skipValue also drops a whole
          // nested object or array, so extra fields sent by the server never break parsing.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, which leaves the reader positioned after this object for
    // whatever encloses it, such as a list adapter.
    reader.endObject()
    // Missing-field checks run in argument order, so an object lacking both id and title reports
    // id. Nullable properties pass through unchecked, and the JSON key "language" lands in
    // languageCode.
    return ItemResponse.PodcastResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        url = url,
        dateAdded = dateAdded ?: throw Util.missingProperty("dateAdded", "date_added", reader),
        dateUpdated = dateUpdated ?: throw Util.missingProperty("dateUpdated", "date_updated",
            reader),
        imageUrl = imageUrl,
        summary = summary ?: throw Util.missingProperty("summary", "summary", reader),
        episodeCount = episodeCount ?: throw Util.missingProperty("episodeCount", "episode_count",
            reader),
        authors = authors ?: throw Util.missingProperty("authors", "authors", reader),
        tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
        category = category,
        sponsoredType = sponsoredType ?: throw Util.missingProperty("sponsoredType",
            "sponsored_type", reader),
        shareUrl = shareUrl ?: throw Util.missingProperty("shareUrl", "share_url", reader),
        shareText = shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
        publisher = publisher,
        podcastType = podcastType ?: throw Util.missingProperty("podcastType", "podcast_type",
            reader),
        languageCode = language,
        shortReview = shortReview,
        longReview = longReview,
        summaryHtml = summaryHtml ?: throw Util.missingProperty("summaryHtml", "summary_html",
            reader),
        enableSerialFunctions = enableSerialFunctions ?: throw
            Util.missingProperty("enableSerialFunctions", "enable_serial_functions", reader),
        hasNewEpisodes = hasNewEpisodes,
        reviewArticle = reviewArticle
    )
  }

  /**
   * Writes all twenty-three keys in the options order, including the nullable ones. Whether a null
   * value actually appears in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ItemResponse.PodcastResponse?) {
    // A null root is refused rather than written as JSON null; wrapping this adapter with
    // nullSafe() handles that case before toJson is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("date_added")
    zonedDateTimeAdapter.toJson(writer, value_.dateAdded)
    writer.name("date_updated")
    zonedDateTimeAdapter.toJson(writer, value_.dateUpdated)
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("summary")
    stringAdapter.toJson(writer, value_.summary)
    writer.name("episode_count")
    intAdapter.toJson(writer, value_.episodeCount)
    writer.name("authors")
    listOfAuthorDetailResponseAdapter.toJson(writer, value_.authors)
    writer.name("tags")
    listOfTagResponseAdapter.toJson(writer, value_.tags)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("sponsored_type")
    intAdapter.toJson(writer, value_.sponsoredType)
    writer.name("share_url")
    stringAdapter.toJson(writer, value_.shareUrl)
    writer.name("share_text")
    stringAdapter.toJson(writer, value_.shareText)
    writer.name("publisher")
    nullableStringAdapter.toJson(writer, value_.publisher)
    writer.name("podcast_type")
    podcastTypeResponseAdapter.toJson(writer, value_.podcastType)
    // Writes languageCode under the key "language", mirroring fromJson, so the value survives a
    // round trip.
    writer.name("language")
    nullableStringAdapter.toJson(writer, value_.languageCode)
    writer.name("short_review")
    nullableStringAdapter.toJson(writer, value_.shortReview)
    writer.name("long_review")
    nullableStringAdapter.toJson(writer, value_.longReview)
    writer.name("summary_html")
    stringAdapter.toJson(writer, value_.summaryHtml)
    writer.name("enable_serial_functions")
    booleanAdapter.toJson(writer, value_.enableSerialFunctions)
    writer.name("has_new_episodes")
    nullableBooleanAdapter.toJson(writer, value_.hasNewEpisodes)
    writer.name("review_article")
    nullableReviewArticleResponseAdapter.toJson(writer, value_.reviewArticle)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ItemResponse.PodcastResponse)"
}
