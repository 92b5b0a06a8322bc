/*
 * Reads and writes BootstrapResponse as a JSON object with the keys labels, tabs and help_url.
 * fromJson collects each value through a delegate adapter taken from Moshi at construction and
 * skips unknown keys. It builds the object only once all three keys were found. toJson writes the
 * same three keys in that order.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class BootstrapResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BootstrapResponse>() {
  /**
   * The indices 0 to 2 returned by selectName follow this list, and the when branches in fromJson
   * rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("labels", "tabs", "help_url")

  private val labelResponseAdapter: JsonAdapter<LabelResponse> =
      moshi.adapter(LabelResponse::class.java, emptySet(), "labels")

  /**
   * The element type is built with Types so that Moshi resolves an adapter for the LinkResponse
   * elements rather than for a raw List.
   */
  private val listOfLinkResponseAdapter: JsonAdapter<List<ItemResponse.LinkResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ItemResponse.LinkResponse::class.java),
      emptySet(), "tabs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "helpUrl")

  override fun fromJson(reader: JsonReader): BootstrapResponse {
    var labels: LabelResponse? = null
    var tabs: List<ItemResponse.LinkResponse>? = null
    var helpUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> labels = labelResponseAdapter.fromJson(reader) ?: throw
            unexpectedNull("labels", "labels", reader)
        // An explicit "tabs": null fails here at once, while an empty array yields an empty list
        // and passes.
        1 -> tabs = listOfLinkResponseAdapter.fromJson(reader) ?: throw unexpectedNull("tabs",
            "tabs", reader)
        2 -> helpUrl = stringAdapter.fromJson(reader) ?: throw unexpectedNull("helpUrl",
            "help_url", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared makes missingProperty throw. For example, a payload with only
    // labels and tabs fails on help_url.
    return BootstrapResponse(
        labels = labels ?: throw missingProperty("labels", "labels", reader),
        tabs = tabs ?: throw missingProperty("tabs", "tabs", reader),
        helpUrl = helpUrl ?: throw missingProperty("helpUrl", "help_url", reader))
  }

  override fun toJson(writer: JsonWriter, value: BootstrapResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("labels")
    labelResponseAdapter.toJson(writer, value.labels)
    writer.name("tabs")
    listOfLinkResponseAdapter.toJson(writer, value.tabs)
    writer.name("help_url")
    stringAdapter.toJson(writer, value.helpUrl)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BootstrapResponse)"
}
