/*
 * Reads and writes BlockMetaResponse as a JSON object whose only known key is hide_name. Other
 * keys are skipped. The flag must be present and non-null, or reading fails.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [BlockMetaResponse]
 */
public class BlockMetaResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlockMetaResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("hide_name")

    /**
     * The adapter is looked up with the boxed Boolean class, so a JSON null comes back as null and
     * is caught by the check below.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "hideName")

    public override fun fromJson(reader: JsonReader): BlockMetaResponse {
        var hideName: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // For example, {"hide_name": null} throws here, and the error names both hideName
                // and the JSON key.
                0 -> hideName =
                        booleanAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("hideName",
                            "hide_name", reader)
            }
        }
        reader.endObject()
        // An object such as {"other": 1} ends the loop with hideName still null, so this step
        // reports a missing property.
        return BlockMetaResponse(
                hideName = hideName ?: throw com.squareup.moshi.internal.Util.missingProperty("hideName", "hide_name",
                    reader),
                )
    }

    public override fun toJson(writer: JsonWriter, value_: BlockMetaResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hide_name")
        booleanAdapter.toJson(writer, value_.hideName)
        writer.endObject()
    }

    /**
     * 42 is only a starting capacity; the resulting text is 39 characters.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BlockMetaResponse").append(')')
    }
}
