/*
 * Converts EpisodeAudioResponse to and from a JSON object with url and duration. fromJson fills
 * two nullable locals from delegate adapters and checks that both exist after the object closes.
 * toJson writes url, then duration.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class EpisodeAudioResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<EpisodeAudioResponse>() {
  /**
   * Index 0 is url and index 1 is duration in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "duration")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * Moshi's Int adapter reads the value as a whole number, so a fractional duration such as 12.5
   * fails instead of being rounded.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "duration")

  override fun fromJson(reader: JsonReader): EpisodeAudioResponse {
    var url: String? = null
    var duration: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url",
            reader)
        // A duration of 0 is accepted; only JSON null or a missing key is rejected.
        1 -> duration = intAdapter.fromJson(reader) ?: throw unexpectedNull("duration",
            "duration", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EpisodeAudioResponse(
        url = url ?: throw missingProperty("url", "url", reader),
        duration = duration ?: throw missingProperty("duration", "duration", reader))
  }

  override fun toJson(writer: JsonWriter, value: EpisodeAudioResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("duration")
    intAdapter.toJson(writer, value.duration)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EpisodeAudioResponse)"
}
