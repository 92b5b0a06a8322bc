/*
 * Moshi adapter for ScreenResponse. It reads an object of six keys into local slots, then builds
 * the model and requires five of them. entity_type is the only optional key: its decoded result is
 * stored without a null check and passed straight to the constructor. toJson writes the keys in
 * options order and includes entity_type even when type is null.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScreenResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScreenResponse>() {

    private val options =
        JsonReader.Options.of(
            "id",
            "name",
            "label",
            "asset_name",
            "user_driven",
            "entity_type",
        )

    /**
     * javaPrimitiveType gives the primitive int class, so Moshi returns its adapter for int rather
     * than for a boxed Integer.
     */
    private val intAdapter =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "id",
        )

    private val stringAdapter =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "name",
        )

    /**
     * The same primitive lookup for Boolean, used only for user_driven.
     */
    private val booleanAdapter =
        moshi.adapter<Boolean>(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "isUserDriven",
        )

    /**
     * ContentKind decoding goes to whatever adapter Moshi holds for that type; its result may be
     * null and is kept as returned.
     */
    private val nullableEntityTypeResponseAdapter =
        moshi.adapter<ContentKind?>(
            ContentKind::class.java,
            emptySet(),
            "type",
        )

    override fun toString(): String = "GeneratedJsonAdapter(ScreenResponse)"

    override fun fromJson(reader: JsonReader): ScreenResponse {
        // Slots start null. For the five required properties, null after the loop means the key
        // was absent; for type, null is also a valid decoded value.
        var id: Int? = null
        var name: String? = null
        var label: String? = null
        var assetName: String? = null
        var isUserDriven: Boolean? = null
        var type: ContentKind? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any required key fails here at once and never reaches the
                    // constructor.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }

                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )
                }

                2 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "label",
                        "label",
                        reader,
                    )
                }

                3 -> {
                    assetName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "assetName",
                        "asset_name",
                        reader,
                    )
                }

                4 -> {
                    isUserDriven = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isUserDriven",
                        "user_driven",
                        reader,
                    )
                }

                5 -> {
                    // There is no null check here: "entity_type": null, a missing entity_type key
                    // and a later duplicate holding null all leave type null.
                    type = nullableEntityTypeResponseAdapter.fromJson(reader)
                }

                -1 -> {
                    // Names not in options are consumed and their values thrown away so the loop
                    // can move on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only the five required slots can raise missingProperty; type has no fallback because
        // null is its valid absent value.
        return ScreenResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            assetName = assetName ?: throw Util.missingProperty("assetName", "asset_name", reader),
            isUserDriven = isUserDriven ?: throw Util.missingProperty("isUserDriven", "user_driven", reader),
            type = type,
        )
    }

    override fun toJson(writer: JsonWriter, value: ScreenResponse?) {
        if (value == null) {
            // Writing a null ScreenResponse is refused; nullSafe() is the wrapper the message
            // names for that case.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("asset_name")
        stringAdapter.toJson(writer, value.assetName)
        writer.name("user_driven")
        booleanAdapter.toJson(writer, value.isUserDriven)
        // entity_type is always written, and the value of type is passed to its adapter even when
        // it is null.
        writer.name("entity_type")
        nullableEntityTypeResponseAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
