/*
 * Converts SessionResponse objects to and from a JSON object with two required string members,
 * name and value. fromJson accepts the members in any order by matching them against the options
 * table. It builds the object only after the closing brace, so both members must have been seen.
 * toJson always writes both members in a fixed order.
 */
package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SessionResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SessionResponse>() {
  /**
   * Option indexes follow this order: 0 is name and 1 is value, while selectName returns -1 for
   * any other member.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  public override fun fromJson(reader: JsonReader): SessionResponse {
    var name: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails here, while a member that never appears fails later as a
        // missing property.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return SessionResponse(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SessionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(SessionResponse)"
}
