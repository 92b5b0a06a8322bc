/*
 * Converts EnterEmailScreenResponse to and from a JSON object holding one disclaimer string. It
 * reads keys in any order and ignores unknown ones.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class EnterEmailScreenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EnterEmailScreenResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("disclaimer")

  /**
   * The disclaimer label is used only in error messages. The empty set means no qualifier
   * annotation selects the adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "disclaimer")

  override fun fromJson(reader: JsonReader): EnterEmailScreenResponse {
    var disclaimer: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> disclaimer = stringAdapter.fromJson(reader) ?: throw unexpectedNull("disclaimer",
            "disclaimer", reader)
        -1 -> {
          // Skipping both the name and its value keeps the reader on the next key, even when the
          // unknown value is a nested object or array.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This runs only after the whole object is consumed, so a missing disclaimer is reported once
    // the closing brace has been read.
    return EnterEmailScreenResponse(
        disclaimer = disclaimer ?: throw missingProperty("disclaimer", "disclaimer", reader))
  }

  override fun toJson(writer: JsonWriter, value: EnterEmailScreenResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("disclaimer")
    stringAdapter.toJson(writer, value.disclaimer)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EnterEmailScreenResponse)"
}
