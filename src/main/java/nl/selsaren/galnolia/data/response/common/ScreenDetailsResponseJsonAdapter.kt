/*
 * Moshi adapter between JSON and ScreenDetailsResponse. It hands the nested screen object and the
 * blocks array to adapters obtained from the same Moshi instance. fromJson gathers both values in
 * one pass and then checks that each is present; toJson writes screen, then blocks.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ScreenDetailsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScreenDetailsResponse>() {

    private val options =
        JsonReader.Options.of(
            "screen",
            "blocks",
        )

    private val screenResponseAdapter =
        moshi.adapter<ScreenResponse>(
            ScreenResponse::class.java,
            emptySet(),
            "screen",
        )

    /**
     * The element type travels in a parameterized List<BlockResponse> type, so Moshi returns a
     * list adapter that decodes each array element as a BlockResponse.
     */
    private val listOfBlockResponseAdapter =
        moshi.adapter<List<BlockResponse>>(
            Types.newParameterizedType(
                List::class.java,
                BlockResponse::class.java,
            ),
            emptySet(),
            "blocks",
        )

    override fun toString(): String = "GeneratedJsonAdapter(ScreenDetailsResponse)"

    override fun fromJson(reader: JsonReader): ScreenDetailsResponse {
        var screen: ScreenResponse? = null
        var blocks: List<BlockResponse>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    screen = screenResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "screen",
                        "screen",
                        reader,
                    )
                }

                1 -> {
                    // An empty array is accepted and gives an empty list; only a JSON null for
                    // blocks throws here.
                    blocks = listOfBlockResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "blocks",
                        "blocks",
                        reader,
                    )
                }

                -1 -> {
                    // Unknown keys, such as {"meta":{...}}, are skipped name first and then value,
                    // because selectName does not consume an unmatched name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key missing from the object is reported here through missingProperty, with screen
        // checked before blocks.
        return ScreenDetailsResponse(
            screen = screen ?: throw Util.missingProperty("screen", "screen", reader),
            blocks = blocks ?: throw Util.missingProperty("blocks", "blocks", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ScreenDetailsResponse?) {
        if (value == null) {
            // Null cannot be encoded; wrap with nullSafe() for nullable output.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("screen")
        screenResponseAdapter.toJson(writer, value.screen)
        writer.name("blocks")
        listOfBlockResponseAdapter.toJson(writer, value.blocks)
        writer.endObject()
    }
}
