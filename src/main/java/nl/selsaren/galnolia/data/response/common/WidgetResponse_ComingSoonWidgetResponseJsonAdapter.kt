/*
 * Reads and writes WidgetResponse.ComingSoonWidgetResponse as a JSON object with four required
 * string keys. fromJson walks the object once, matches each key against the options table and
 * collects the values into local nullables. After endObject it checks that every key appeared,
 * then builds the value. toJson writes the same four keys in a fixed order. One String adapter,
 * fetched from Moshi at construction, serves all four fields.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WidgetResponse_ComingSoonWidgetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetResponse.ComingSoonWidgetResponse>() {

    /**
     * selectName returns a position in this table, so the order must match the when branches
     * below: 0 flag, 1 headline, 2 description, 3 listen_now.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("flag", "headline", "description", "listen_now")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "flag")

    override fun toString(): String = "GeneratedJsonAdapter(WidgetResponse.ComingSoonWidgetResponse)"

    override fun fromJson(reader: JsonReader): WidgetResponse.ComingSoonWidgetResponse {
        reader.beginObject()
        var flag: String? = null
        var headline: String? = null
        var description: String? = null
        var listenNow: String? = null

        // Keys may arrive in any order; a repeated key overwrites the earlier value, so the last
        // one wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys give -1, and both name and value are skipped, so an extra "id":
                    // 5 is ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    flag = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here at once, while an absent key is caught only
                    // after the loop ends.
                    if (flag == null) {
                        throw Util.unexpectedNull("flag", "flag", reader)
                    }
                }

                1 -> {
                    headline = stringAdapter.fromJson(reader)
                    if (headline == null) {
                        throw Util.unexpectedNull("headline", "headline", reader)
                    }
                }

                2 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }

                3 -> {
                    listenNow = stringAdapter.fromJson(reader)
                    if (listenNow == null) {
                        throw Util.unexpectedNull("listenNow", "listen_now", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in declaration order, so only the first absent one is reported;
        // with flag and headline both missing, the error names flag.
        if (flag == null) {
            throw Util.missingProperty("flag", "flag", reader)
        }
        if (headline == null) {
            throw Util.missingProperty("headline", "headline", reader)
        }
        if (description == null) {
            throw Util.missingProperty("description", "description", reader)
        }
        if (listenNow == null) {
            throw Util.missingProperty("listenNow", "listen_now", reader)
        }
        return WidgetResponse.ComingSoonWidgetResponse(
            flag, headline, description, listenNow
        )
    }

    override fun toJson(writer: JsonWriter, value: WidgetResponse.ComingSoonWidgetResponse?) {
        // Null input is refused; callers that must write null need to wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("flag")
        stringAdapter.toJson(writer, value.flag)
        writer.name("headline")
        stringAdapter.toJson(writer, value.headline)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("listen_now")
        stringAdapter.toJson(writer, value.listenNow)
        writer.endObject()
    }
}
