/*
 * Reads and writes MarkEpisodesListenedResponse as a JSON object whose single key "episode_ids"
 * holds an array of integers. Unknown keys are skipped. A null or missing array fails with Moshi
 * data exceptions, and toJson rejects a null root value.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MarkEpisodesListenedResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MarkEpisodesListenedResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("episode_ids")

  /**
   * The list element uses the boxed Integer type, because a generic List cannot hold primitives.
   * An empty JSON array is accepted and yields an empty list.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
      "episodeIds")

  override fun fromJson(reader: JsonReader): MarkEpisodesListenedResponse {
    var episodeIds: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> episodeIds = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("episodeIds",
            "episode_ids", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without "episode_ids", such as {}, fails here, after the closing brace has already
    // been consumed.
    return MarkEpisodesListenedResponse(
        episodeIds = episodeIds ?: throw Util.missingProperty("episodeIds", "episode_ids", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MarkEpisodesListenedResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("episode_ids")
    listOfIntAdapter.toJson(writer, value_.episodeIds)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MarkEpisodesListenedResponse)"
}
