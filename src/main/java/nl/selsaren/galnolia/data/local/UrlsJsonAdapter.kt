package nl.selsaren.galnolia.data.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UrlsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Urls>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "help")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        setOf(), "help")

    override fun toString(): String = "GeneratedJsonAdapter(" + "Urls" + ")"

    override fun fromJson(reader: JsonReader): Urls {
        var help: String? = null

        reader.c()
        while (reader.o()) {
            when (reader.Y(this.options)) {
                -1 -> {
                    reader.c0()
                    reader.i0()
                }
                0 -> {
                    help = this.stringAdapter.fromJson(reader) ?: throw Util.k("help",
                            "help", reader)
                }
            }
        }
        reader.g()
        return Urls(
            help = help ?: throw Util.e("help",
                    "help", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Urls?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.s("help")
        this.stringAdapter.toJson(writer, value_.help)
        writer.h()
    }
}
