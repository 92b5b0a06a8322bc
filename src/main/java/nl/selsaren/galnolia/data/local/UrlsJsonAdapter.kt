/*
 * Reads and writes Urls as a JSON object whose only key is help. fromJson skips any other key and
 * requires help to be present and non-null, and toJson writes just that key.
 */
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

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for help and -1 for everything else, which is skipped, name and
            // value alike.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    help = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("help",
                            "help", reader)
                }
            }
        }
        reader.endObject()
        // An object such as {}, or one holding only other keys, reaches this point with help still
        // null and throws missingProperty.
        return Urls(
            help = help ?: throw Util.missingProperty("help",
                    "help", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Urls?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("help")
        this.stringAdapter.toJson(writer, value_.help)
        writer.endObject()
    }
}
