/*
 * Converts a JSON object with a "detail" array into ErrorResponse and back. Each array element is
 * passed to the list adapter Moshi resolves for ErrorDetailResponse, so every element must pass
 * that type's own required-field checks. Unknown keys are skipped. The list must be present and
 * non-null.
 */
package nl.selsaren.galnolia.data.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ErrorResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ErrorResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("detail")
    /**
     * Types.newParameterizedType builds the List<ErrorDetailResponse> type, so Moshi resolves a
     * list adapter that knows its element type rather than one for a raw List.
     */
    private val listOfErrorDetailResponseAdapter: JsonAdapter<List<ErrorDetailResponse>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ErrorDetailResponse::class.java,
            ),
            emptySet(), "details",
        )

    override fun fromJson(reader: JsonReader): ErrorResponse {
        var result: ErrorResponse? = null
        var details: List<ErrorDetailResponse>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    details = listOfErrorDetailResponseAdapter.fromJson(reader)
                        ?: throw unexpectedNull("details", "detail", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"detail": []} gives an empty list, while {} throws a JsonDataException for the missing
        // key.
        result = ErrorResponse(details = details ?: throw missingProperty("details", "detail", reader))
        return result
    }

    override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
        // Writing a null value requires wrapping this adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("detail")
        listOfErrorDetailResponseAdapter.toJson(writer, value.details)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ErrorResponse)"
}
