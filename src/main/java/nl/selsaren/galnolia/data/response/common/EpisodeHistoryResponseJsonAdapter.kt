/*
 * Converts EpisodeHistoryResponse to and from JSON with Moshi's streaming reader and writer. It
 * hands the list and the nullable id to adapters taken from the given Moshi once, at construction.
 * Reading walks the object's keys and matches each against a fixed name table. It keeps each value
 * in a local and builds the response after the closing brace. Writing emits both keys in a fixed
 * order.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EpisodeHistoryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EpisodeHistoryResponse>() {
    /**
     * Order matters here: selectName returns the index into this table, so in fromJson 0 means
     * episode_history and 1 means active_episode_id.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("episode_history", "active_episode_id")

    private val listOfEpisodeProgressResponseAdapter: JsonAdapter<List<EpisodeProgressResponse>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                EpisodeProgressResponse::class.java,
            ),
            emptySet(),
            "history",
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "activeEpisodeId",
        )

    override fun fromJson(reader: JsonReader): EpisodeHistoryResponse {
        var history: List<EpisodeProgressResponse>? = null
        var activeEpisodeId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their value, so extra fields are
            // ignored. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> history =
                    listOfEpisodeProgressResponseAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "history",
                            "episode_history",
                            reader,
                        )

                1 -> activeEpisodeId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An explicit null for episode_history fails above with unexpectedNull, and an absent one
        // fails here with missingProperty. active_episode_id may be null or absent, and in both
        // cases it stays null.
        return EpisodeHistoryResponse(
            history =
                history ?: throw Util.missingProperty(
                    "history",
                    "episode_history",
                    reader,
                ),
            activeEpisodeId = activeEpisodeId,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: EpisodeHistoryResponse?,
    ) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        writer.beginObject()
        writer.name("episode_history")
        listOfEpisodeProgressResponseAdapter.toJson(
            writer,
            value.history,
        )
        writer.name("active_episode_id")
        // A null id is written as JSON null or dropped, depending on the writer's serializeNulls
        // setting.
        nullableIntAdapter.toJson(
            writer,
            value.activeEpisodeId,
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EpisodeHistoryResponse)"
}
