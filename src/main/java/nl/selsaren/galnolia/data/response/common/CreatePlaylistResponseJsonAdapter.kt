/*
 * Maps CreatePlaylistResponse to and from a JSON object whose only read key is title. Other keys
 * are skipped on input and never written.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class CreatePlaylistResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreatePlaylistResponse>() {
  /**
   * selectName returns 0 for title and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): CreatePlaylistResponse {
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If title appears twice, the last value wins. A JSON null throws at once.
        0 -> title = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("title", "title", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without a title, such as {}, throws missingProperty rather than producing an empty
    // title.
    return CreatePlaylistResponse(
        title = title ?: throw missingProperty("title", "title", reader))
  }

  override fun toJson(writer: JsonWriter, value: CreatePlaylistResponse?) {
    // Null values are refused here; wrap the adapter with nullSafe() to allow them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CreatePlaylistResponse)"
}
