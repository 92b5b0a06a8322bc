/*
 * Reads and writes a PaywallResponse as a JSON object with the keys url and audio. fromJson
 * collects each key into a nullable local and skips any other key together with its value. It
 * builds the object only after the closing brace is consumed, so a missing key fails once the
 * whole object has been read. toJson writes both keys in a fixed order through the one shared
 * String adapter.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaywallResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PaywallResponse>() {
  /**
   * Index 0 is url and 1 is audio; selectName returns these positions, or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "audio")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = "GeneratedJsonAdapter(PaywallResponse)"

  override fun fromJson(reader: JsonReader): PaywallResponse {
    var url: String? = null
    var audio: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> audio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio", "audio",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaywallResponse(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        audio = audio ?: throw Util.missingProperty("audio", "audio", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PaywallResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("audio")
    stringAdapter.toJson(writer, value.audio)
    writer.endObject()
  }
}
