/*
 * Maps JSON objects to ErrorDetailResponse and back through Moshi's JsonReader and JsonWriter.
 * fromJson collects "msg" and "type" in any order and skips unknown keys. It checks for a missing
 * message only after the object is closed. Both field adapters come from the same String lookup
 * and differ only in the Kotlin nullability the code enforces.
 */
package nl.selsaren.galnolia.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ErrorDetailResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ErrorDetailResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("msg", "type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "message",
    )
    /**
     * Because of the nullable typing, a JSON null and an absent "type" both give type = null. For
     * example, {"msg":"x"} gives ErrorDetailResponse("x", null).
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "type",
    )

    override fun fromJson(reader: JsonReader): ErrorDetailResponse {
        var result: ErrorDetailResponse? = null
        var message: String? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null "msg" throws a JsonDataException instead of storing null.
                    message = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("message", "msg", reader)
                }

                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        result = ErrorDetailResponse(
            message = message ?: throw missingProperty("message", "msg", reader),
            type = type,
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: ErrorDetailResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("msg")
        stringAdapter.toJson(writer, value.message)
        writer.name("type")
        // For a null type, Moshi drops the "type" key unless the writer is set to serialize nulls.
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ErrorDetailResponse)"
}
