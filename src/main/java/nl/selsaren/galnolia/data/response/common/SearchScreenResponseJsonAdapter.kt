/*
 * Converts SearchScreenResponse to and from a JSON object with the keys category_label and
 * disclaimer, both required non-null strings. fromJson walks the object once, matching each key
 * against the options table by position and collecting values into local variables, then builds
 * the response only after the object closes. toJson writes both keys in a fixed order through the
 * same string adapter.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchScreenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchScreenResponse>() {
    /**
     * The position of each name here is what selectName returns, so 0 is category_label and 1 is
     * disclaimer; reordering this list means reordering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category_label",
            "disclaimer")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "categoryLabel")

    public override fun fromJson(reader: JsonReader): SearchScreenResponse {
        var categoryLabel: String? = null
        var disclaimer: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value, since each match simply reassigns the
            // local.
            when (reader.selectName(options)) {
                0 -> categoryLabel = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("categoryLabel", "category_label", reader)
                1 -> disclaimer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disclaimer",
                        "disclaimer", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after endObject, so an absent key fails with a missing-property
        // error, while an explicit JSON null has already failed above with an unexpected-null
        // error.
        return SearchScreenResponse(
                categoryLabel = categoryLabel ?: throw
                        Util.missingProperty("categoryLabel", "category_label", reader),
                disclaimer = disclaimer ?: throw Util.missingProperty("disclaimer", "disclaimer",
                        reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: SearchScreenResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_label")
        stringAdapter.toJson(writer, value.categoryLabel)
        writer.name("disclaimer")
        stringAdapter.toJson(writer, value.disclaimer)
        writer.endObject()
    }

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SearchScreenResponse").append(')')
    }
}
