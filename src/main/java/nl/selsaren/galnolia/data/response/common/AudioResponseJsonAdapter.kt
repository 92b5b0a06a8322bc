/*
 * Converts AudioResponse to and from a JSON object that holds one nested "episode_audio" object.
 * Parsing of the nested object is handed to the EpisodeAudioResponse adapter Moshi resolves, so
 * that adapter's own checks apply inside this call. Other keys are skipped. The wrapper is built
 * only after the object closes.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AudioResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AudioResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("episode_audio")
    /**
     * Resolved once when this adapter is created and reused for every read and write.
     */
    private val episodeAudioResponseAdapter: JsonAdapter<EpisodeAudioResponse> = moshi.adapter(
        EpisodeAudioResponse::class.java,
        emptySet(),
        "episodeAudio",
    )

    override fun fromJson(reader: JsonReader): AudioResponse {
        var result: AudioResponse? = null
        var episodeAudio: EpisodeAudioResponse? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "episode_audio" throws a JsonDataException instead of
                    // producing a wrapper with no audio.
                    episodeAudio = episodeAudioResponseAdapter.fromJson(reader)
                        ?: throw unexpectedNull(
                            "episodeAudio",
                            "episode_audio",
                            reader,
                        )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, as in {}, this throws a JsonDataException naming
        // episodeAudio.
        result = AudioResponse(
            episodeAudio = episodeAudio
                ?: throw missingProperty(
                    "episodeAudio",
                    "episode_audio",
                    reader,
                ),
        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: AudioResponse?) {
        // Writing a null value requires a nullSafe() wrapper.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("episode_audio")
        episodeAudioResponseAdapter.toJson(writer, value.episodeAudio)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AudioResponse)"
}
