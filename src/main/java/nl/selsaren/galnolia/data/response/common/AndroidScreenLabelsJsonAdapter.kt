/*
 * Converts AndroidScreenLabels to and from a JSON object with two string keys. fromJson stores
 * each recognised value as it appears and skips unknown keys. After the closing brace, it rejects
 * any label that never appeared. toJson emits button_label before text_label. One String adapter,
 * resolved once per adapter instance, serves both properties.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AndroidScreenLabelsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AndroidScreenLabels>() {

    private val options: JsonReader.Options = JsonReader.Options.of("button_label", "text_label")
    /**
     * This adapter is shared by both properties even though it is looked up under the buttonLabel
     * name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "buttonLabel",
    )

    override fun fromJson(reader: JsonReader): AndroidScreenLabels {
        var result: AndroidScreenLabels? = null
        var buttonLabel: String? = null
        var textLabel: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    buttonLabel = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("buttonLabel", "button_label", reader)
                }

                1 -> {
                    // A null label throws a JsonDataException that names the Kotlin property and
                    // its JSON key, here textLabel and text_label.
                    textLabel = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("textLabel", "text_label", reader)
                }

                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"button_label":"OK"} on its own throws for textLabel, because both labels are required.
        result = AndroidScreenLabels(
            buttonLabel = buttonLabel ?: throw missingProperty("buttonLabel", "button_label", reader),
            textLabel = textLabel ?: throw missingProperty("textLabel", "text_label", reader),
        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: AndroidScreenLabels?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("button_label")
        stringAdapter.toJson(writer, value.buttonLabel)
        writer.name("text_label")
        stringAdapter.toJson(writer, value.textLabel)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AndroidScreenLabels)"
}
