/*
 * Converts LabelResponse to and from a JSON object holding four nested objects. Each nested object
 * is handled by an adapter fetched from Moshi when this adapter is built. fromJson collects the
 * four parts in any order and skips unknown keys. It constructs LabelResponse only after the
 * closing brace, so every key must be present and non-null. toJson writes the four keys in the
 * fixed order of the options table.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LabelResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LabelResponse>() {
  /**
   * selectName returns indices 0 to 3 in this order, and the when branches in fromJson match on
   * those numbers, so changing this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("splash_screen","enter_email_screen","search_screen",
      "timeline_screen")

  private val splashScreenResponseAdapter: JsonAdapter<SplashScreenResponse> =
      moshi.adapter(SplashScreenResponse::class.java, emptySet(), "splashScreen")

  private val enterEmailScreenResponseAdapter: JsonAdapter<EnterEmailScreenResponse> =
      moshi.adapter(EnterEmailScreenResponse::class.java, emptySet(), "enterEmailScreen")

  private val searchScreenResponseAdapter: JsonAdapter<SearchScreenResponse> =
      moshi.adapter(SearchScreenResponse::class.java, emptySet(), "searchScreen")

  private val timelineScreenResponseAdapter: JsonAdapter<TimelineScreenResponse> =
      moshi.adapter(TimelineScreenResponse::class.java, emptySet(), "timelineScreen")

  /**
   * A JSON null for any screen fails immediately with unexpectedNull. An absent key fails after
   * endObject with missingProperty, checked in the order splash, email, search, timeline, so only
   * the first missing one is reported. A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): LabelResponse {
    var splashScreenResponse: SplashScreenResponse? = null
    var enterEmailScreenResponse: EnterEmailScreenResponse? = null
    var searchScreenResponse: SearchScreenResponse? = null
    var timelineScreenResponse: TimelineScreenResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> splashScreenResponse = splashScreenResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("splashScreen", "splash_screen", reader)
        1 -> enterEmailScreenResponse = enterEmailScreenResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("enterEmailScreen", "enter_email_screen", reader)
        2 -> searchScreenResponse = searchScreenResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("searchScreen", "search_screen", reader)
        3 -> timelineScreenResponse = timelineScreenResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("timelineScreen", "timeline_screen", reader)
        -1 -> {
          // Index -1 means the name matched no option. Its value is skipped as well, including any
          // nested object, so extra keys from the server are ignored without error.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LabelResponse(
        splashScreen = splashScreenResponse ?: throw Util.missingProperty("splashScreen",
            "splash_screen", reader),
        enterEmailScreen = enterEmailScreenResponse ?: throw Util.missingProperty("enterEmailScreen",
            "enter_email_screen", reader),
        searchScreen = searchScreenResponse ?: throw Util.missingProperty("searchScreen", "search_screen",
            reader),
        timelineScreen = timelineScreenResponse ?: throw Util.missingProperty("timelineScreen",
            "timeline_screen", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LabelResponse?) {
    // A null root is rejected; a caller that needs to write JSON null has to wrap this adapter
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("splash_screen")
    splashScreenResponseAdapter.toJson(writer, value_.splashScreen)
    writer.name("enter_email_screen")
    enterEmailScreenResponseAdapter.toJson(writer, value_.enterEmailScreen)
    writer.name("search_screen")
    searchScreenResponseAdapter.toJson(writer, value_.searchScreen)
    writer.name("timeline_screen")
    timelineScreenResponseAdapter.toJson(writer, value_.timelineScreen)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LabelResponse)"
}
