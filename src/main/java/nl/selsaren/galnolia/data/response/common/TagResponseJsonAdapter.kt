/*
 * Converts TagResponse to and from a JSON object with three optional string keys: term, scheme and
 * label. Each key goes through one shared nullable string adapter, so neither an explicit null nor
 * a missing key raises an error here, and unknown keys are skipped. A missing key and a null value
 * both leave the field null.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TagResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("term", "scheme", "label")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "term")

    public override fun fromJson(reader: JsonReader): TagResponse {
        var term: String? = null
        var scheme: String? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike the adapters for required fields there is no null check, so {"term":
                // null} and {} both produce a term of null.
                0 -> term = nullableStringAdapter.fromJson(reader)
                1 -> scheme = nullableStringAdapter.fromJson(reader)
                2 -> label = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TagResponse(
                term = term,
                scheme = scheme,
                label = label
        )
    }

    public override fun toJson(writer: JsonWriter, value: TagResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are passed to the writer in fixed order; whether a null field comes out
        // as JSON null or is dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("term")
        nullableStringAdapter.toJson(writer, value.term)
        writer.name("scheme")
        nullableStringAdapter.toJson(writer, value.scheme)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.endObject()
    }

    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TagResponse").append(')')
    }
}
