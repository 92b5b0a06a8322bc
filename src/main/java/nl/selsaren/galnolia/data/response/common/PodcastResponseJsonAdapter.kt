/*
 * Converts between JSON objects and PodcastResponse with Moshi, delegating the podcast_info object
 * and the episodes list to adapters obtained from the given Moshi instance. Both keys are required
 * when reading. An explicit JSON null fails as soon as it is read, and an absent key fails once
 * the object ends.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PodcastResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PodcastResponse>() {
  /**
   * Index 0 maps to podcast_info and index 1 to episodes in fromJson, so this list and the when
   * branches must keep the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("podcast_info", "episodes")

  private val podcastResponseAdapter: JsonAdapter<ItemResponse.PodcastResponse> =
      moshi.adapter(ItemResponse.PodcastResponse::class.java, emptySet(), "podcastInfoResponse")

  /**
   * Built from a parameterized List type so that Moshi supplies a list adapter whose elements go
   * through the EpisodeResponse adapter; an empty JSON array yields an empty list, which counts as
   * present.
   */
  private val listOfEpisodeResponseAdapter:
      JsonAdapter<List<ItemResponse.EpisodeResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ItemResponse.EpisodeResponse::class.java), emptySet(), "episodesResponses")

  override fun fromJson(reader: JsonReader): PodcastResponse {
    var podcastInfoResponse: ItemResponse.PodcastResponse? = null
    var episodesResponses: List<ItemResponse.EpisodeResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> podcastInfoResponse =
            podcastResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("podcastInfoResponse",
            "podcast_info", reader)
        1 -> episodesResponses =
            listOfEpisodeResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("episodesResponses",
            "episodes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PodcastResponse(
        podcastInfoResponse = podcastInfoResponse ?: throw Util.missingProperty("podcastInfoResponse",
            "podcast_info", reader),
        episodesResponses = episodesResponses ?: throw Util.missingProperty("episodesResponses",
            "episodes", reader)
    )
  }

  /**
   * Writes podcast_info first and episodes second, each through the same delegate adapter used
   * when reading.
   */
  override fun toJson(writer: JsonWriter, value: PodcastResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("podcast_info")
    podcastResponseAdapter.toJson(writer, value.podcastInfoResponse)
    writer.name("episodes")
    listOfEpisodeResponseAdapter.toJson(writer, value.episodesResponses)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PodcastResponse").append(')') }
}
