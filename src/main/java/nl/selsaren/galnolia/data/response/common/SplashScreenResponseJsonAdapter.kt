/*
 * Reads and writes SplashScreenResponse as a JSON object whose single required key, android, holds
 * an AndroidScreenLabels value. The nested object is handed to the adapter Moshi supplies for
 * AndroidScreenLabels, so its shape is decided there. This adapter only requires that the key
 * exists and is not null, and it skips every other key with its value.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SplashScreenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SplashScreenResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("android")

    /**
     * Looked up from moshi once when this adapter is built, so a missing AndroidScreenLabels
     * adapter fails at construction rather than on the first parse.
     */
    private val androidScreenLabelsAdapter: JsonAdapter<AndroidScreenLabels> =
            moshi.adapter(AndroidScreenLabels::class.java, emptySet(), "labels")

    public override fun fromJson(reader: JsonReader): SplashScreenResponse {
        var labels: AndroidScreenLabels? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> labels = androidScreenLabelsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("labels", "android", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SplashScreenResponse(labels = labels ?: throw Util.missingProperty("labels", "android"
                , reader)
        )
    }

    /**
     * Null is refused here rather than written as JSON null, so nullable uses must go through
     * nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value: SplashScreenResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android")
        androidScreenLabelsAdapter.toJson(writer, value.labels)
        writer.endObject()
    }

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SplashScreenResponse").append(')')
    }
}
