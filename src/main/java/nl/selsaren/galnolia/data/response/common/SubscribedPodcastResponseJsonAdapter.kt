/*
 * Maps SubscribedPodcastResponse to and from a JSON object holding one required integer,
 * podcast_id. fromJson matches keys against a one-entry options table, skips every other key with
 * its value, and throws if podcast_id never arrives. toJson writes the single key back.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscribedPodcastResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscribedPodcastResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("podcast_id")

    /**
     * Int::class.java here is the primitive int class, so Moshi hands back its int adapter rather
     * than one for boxed Integer.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "podcastId")

    public override fun fromJson(reader: JsonReader): SubscribedPodcastResponse {
        var podcastId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> podcastId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("podcastId", "podcast_id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example {"podcast_id": 7, "x": true} yields podcastId 7 with x skipped, while {}
        // reaches this point with podcastId still null and throws a missing-property error.
        return SubscribedPodcastResponse(
                podcastId = podcastId ?: throw Util.missingProperty("podcastId", "podcast_id",
                        reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: SubscribedPodcastResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("podcast_id")
        intAdapter.toJson(writer, value.podcastId)
        writer.endObject()
    }

    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SubscribedPodcastResponse").append(')')
    }
}
