/*
 * Converts between JSON objects and RelatedEpisodeResponse with Moshi, reading id, title and audio
 * as required members and image_url as an optional string. One loop sends each known key to its
 * delegate adapter and skips unknown keys. The object is built only after its closing brace has
 * been consumed.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RelatedEpisodeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RelatedEpisodeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "audio",
      "image_url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val audioResponseAdapter: JsonAdapter<AudioResponse> =
      moshi.adapter(AudioResponse::class.java, emptySet(), "audio")

  /**
   * Wraps the same String type as stringAdapter; the two differ only in that fromJson applies no
   * null check to the value this one returns.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imageUrl")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("RelatedEpisodeResponse").append(')') }

  override fun fromJson(reader: JsonReader): RelatedEpisodeResponse {
    var id: Int? = null
    var title: String? = null
    var audio: AudioResponse? = null
    var imageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // id, title and audio each fail at once on an explicit JSON null, while image_url accepts
        // null and leaves imageUrl null.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> audio = audioResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio",
            "audio", reader)
        3 -> imageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If id, title or audio is still null here, its key never appeared, which fails as a missing
    // property; an absent image_url just leaves imageUrl null.
    return RelatedEpisodeResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        audio = audio ?: throw Util.missingProperty("audio", "audio", reader),
        imageUrl = imageUrl
    )
  }

  /**
   * Writes the four keys in declaration order, handing the nested audio object to its own adapter.
   */
  override fun toJson(writer: JsonWriter, value: RelatedEpisodeResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("audio")
    audioResponseAdapter.toJson(writer, value.audio)
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.endObject()
  }
}
