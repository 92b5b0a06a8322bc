/*
 * Converts a PlaylistResponse to and from a JSON object with id, title and entity. The nested
 * entity object is handed to the PlaylistEntityResponse adapter that Moshi supplies, so that
 * adapter's own rules for required keys apply inside it. fromJson accepts keys in any order and
 * ignores others; toJson writes the three keys in a fixed order.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaylistResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "entity")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Resolved through Moshi when this adapter is built, so Moshi must already be able to supply a
   * PlaylistEntityResponse adapter at that point.
   */
  private val playlistEntityResponseAdapter: JsonAdapter<PlaylistEntityResponse> =
      moshi.adapter(PlaylistEntityResponse::class.java, emptySet(), "entity")

  override fun toString(): String = "GeneratedJsonAdapter(PlaylistResponse)"

  override fun fromJson(reader: JsonReader): PlaylistResponse {
    var id: Int? = null
    var title: String? = null
    var entity: PlaylistEntityResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // Parsing stops here with an exception both for a JSON null and for an entity that fails
        // its own checks.
        2 -> entity = playlistEntityResponseAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("entity", "entity", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: a body with only id and title throws missingProperty for entity at this point.
    return PlaylistResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        entity = entity ?: throw Util.missingProperty("entity", "entity", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PlaylistResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("entity")
    playlistEntityResponseAdapter.toJson(writer, value.entity)
    writer.endObject()
  }
}
