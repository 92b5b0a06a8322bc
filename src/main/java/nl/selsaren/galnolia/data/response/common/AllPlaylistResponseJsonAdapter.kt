/*
 * Reads and writes AllPlaylistResponse as a JSON object with an integer "selected_playlist_id" and
 * an "items" array of PlaylistResponse. fromJson fills both locals as their keys arrive, in any
 * order, and skips keys it does not know. It builds the model only after endObject, where a
 * missing key throws a JsonDataException. A null value for either key throws while it is being
 * read. toJson writes the two keys in a fixed order.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AllPlaylistResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AllPlaylistResponse>() {

    /**
     * Index 0 maps to selectedPlaylistId and index 1 to items in the when below, so reordering
     * these names changes which branch each key reaches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("selected_playlist_id", "items")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "selectedPlaylistId",
    )
    private val listOfPlaylistResponseAdapter: JsonAdapter<List<PlaylistResponse>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PlaylistResponse::class.java),
        emptySet(),
        "items",
    )

    override fun fromJson(reader: JsonReader): AllPlaylistResponse {
        var result: AllPlaylistResponse? = null
        var selectedPlaylistId: Int? = null
        var items: List<PlaylistResponse>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    selectedPlaylistId = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "selectedPlaylistId",
                            "selected_playlist_id",
                            reader,
                        )
                }

                1 -> {
                    items = listOfPlaylistResponseAdapter.fromJson(reader)
                        ?: throw unexpectedNull("items", "items", reader)
                }

                -1 -> {
                    // Unknown keys are consumed, name and value, so the reader stays aligned on
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"items": [], "selected_playlist_id": 4} gives AllPlaylistResponse(4,
        // emptyList()), and leaving out either key throws here.
        result = AllPlaylistResponse(
            selectedPlaylistId = selectedPlaylistId
                ?: throw missingProperty(
                    "selectedPlaylistId",
                    "selected_playlist_id",
                    reader,
                ),
            items = items ?: throw missingProperty("items", "items", reader),
        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: AllPlaylistResponse?) {
        // Writing a null response requires a nullSafe() wrapper.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("selected_playlist_id")
        intAdapter.toJson(writer, value.selectedPlaylistId)
        writer.name("items")
        listOfPlaylistResponseAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllPlaylistResponse)"
}
