/*
 * Reads and writes OptInResponse as a one-key JSON object. fromJson scans the object, keeps the
 * newsletter_opt_ins list and skips any other key. It builds the value only if that key was
 * present and non-null. toJson writes the single key back.
 */
package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OptInResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OptInResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("newsletter_opt_ins")

    /**
     * The parameterized type lets Moshi pick an adapter for List<String> instead of a raw List.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "newsLetterOptIn"
    )

    override fun toString(): String = "GeneratedJsonAdapter(OptInResponse)"

    override fun fromJson(reader: JsonReader): OptInResponse {
        reader.beginObject()
        var newsLetterOptIn: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null throws here, and a missing key throws after endObject; {} fails
                // with missingProperty, while {"newsletter_opt_ins":[]} yields an empty list.
                0 -> newsLetterOptIn = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("newsLetterOptIn", "newsletter_opt_ins", reader)
            }
        }
        reader.endObject()
        if (newsLetterOptIn == null) {
            throw Util.missingProperty("newsLetterOptIn", "newsletter_opt_ins", reader)
        }

        return OptInResponse(newsLetterOptIn)
    }

    override fun toJson(writer: JsonWriter, value: OptInResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("newsletter_opt_ins")
        listOfStringAdapter.toJson(writer, value.newsLetterOptIn)
        writer.endObject()
    }
}
