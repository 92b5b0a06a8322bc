package nl.selsaren.galnolia.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Session>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  public override fun toString(): String = "GeneratedJsonAdapter(Session)"

  public override fun fromJson(reader: JsonReader): Session {
    var name: String? = null
    var value_: String? = null
    reader.c()
    while (reader.o()) {
      when (reader.Y(options)) {
        -1 -> {
          reader.c0()
          reader.i0()
        }
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.k("name", "name", reader)
        }
        1 -> {
          value_ = stringAdapter.fromJson(reader) ?: throw Util.k("value__", "value", reader)
        }
      }
    }
    reader.g()
    return Session(
      name = name ?: throw Util.e("name", "name", reader),
      value = value_ ?: throw Util.e("value__", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Session?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.s("name")
    stringAdapter.toJson(writer, value_.name)
    writer.s("value")
    stringAdapter.toJson(writer, value_.value)
    writer.h()
  }
}
