/*
 * Converts EpisodeProgressResponse to and from JSON, requiring episode_id and time_left and
 * treating duration as optional. fromJson collects the three values in locals and records in a bit
 * mask whether duration appeared. It then calls the normal constructor, or, when duration was
 * absent, the Kotlin-generated default-argument constructor. That constructor is found by
 * reflection and cached in a volatile field. toJson always writes all three keys.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpisodeProgressResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EpisodeProgressResponse>() {
    /**
     * Looked up on first use and shared across threads; a race only means the lookup runs twice,
     * since both threads find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<EpisodeProgressResponse>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of("episode_id", "time_left", "duration")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "episodeId")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "durationSeconds",
        )

    override fun fromJson(reader: JsonReader): EpisodeProgressResponse {
        var episodeId: Int? = null
        var timeLeft: Int? = null
        var durationSeconds: Int? = null
        // Bits stay set for parameters that were absent and should take their default value
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> episodeId =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("episodeId", "episode_id", reader)

                1 -> timeLeft =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeLeft", "time_left", reader)

                2 -> {
                    durationSeconds = nullableIntAdapter.fromJson(reader)
                    // Bit 2 matches the third constructor parameter. Clearing it records that
                    // duration was present, even as an explicit null, so its default is not
                    // applied.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only bit 2 can ever be cleared, so this compares against -5 (the inverse of 4). For
        // example, {"episode_id":5,"time_left":30,"duration":null} lands here with a null
        // duration. The same object without duration keeps mask0 at -1 and takes the else branch.
        if (mask0 == (1 shl 2).inv()) {
            return EpisodeProgressResponse(
                episodeId =
                    episodeId ?: throw Util.missingProperty(
                        "episodeId",
                        "episode_id",
                        reader,
                    ),
                timeLeft =
                    timeLeft ?: throw Util.missingProperty(
                        "timeLeft",
                        "time_left",
                        reader,
                    ),
                durationSeconds = durationSeconds,
            )
        } else {
            // The synthetic constructor takes the three fields, then the mask, then a marker
            // argument passed as null. Kotlin applies defaults only for set bits of parameters
            // that have one, so the set bits for episodeId and timeLeft have no effect.
            val localConstructor: Constructor<EpisodeProgressResponse> =
                this.constructorRef ?: EpisodeProgressResponse::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                episodeId ?: throw Util.missingProperty("episodeId", "episode_id", reader),
                timeLeft ?: throw Util.missingProperty("timeLeft", "time_left", reader),
                durationSeconds,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: EpisodeProgressResponse?,
    ) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }

        writer.beginObject()
        writer.name("episode_id")
        intAdapter.toJson(writer, value.episodeId)
        writer.name("time_left")
        intAdapter.toJson(writer, value.timeLeft)
        writer.name("duration")
        // A null duration is written as JSON null or dropped, depending on the writer's
        // serializeNulls setting.
        nullableIntAdapter.toJson(writer, value.durationSeconds)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(EpisodeProgressResponse)"
}
