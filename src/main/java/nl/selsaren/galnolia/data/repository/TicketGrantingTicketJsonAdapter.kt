/*
 * Converts between a JSON object and TicketGrantingTicket through Moshi's JsonReader and
 * JsonWriter. fromJson reads the "tgt" value with the String adapter, skips other keys, and builds
 * the model after the object closes. toJson writes that one key back.
 */
package nl.selsaren.galnolia.data.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TicketGrantingTicketJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TicketGrantingTicket>() {

    /**
     * selectName gives 0 for "tgt" and -1 for any key not in this table.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tgt")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "tgt",
    )

    override fun fromJson(reader: JsonReader): TicketGrantingTicket {
        var result: TicketGrantingTicket? = null
        var tgt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws a JsonDataException, and a repeated "tgt" keeps the last
                    // value.
                    tgt = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("tgt", "tgt", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "tgt", such as {}, throws a JsonDataException here.
        result = TicketGrantingTicket(
            tgt = tgt ?: throw missingProperty("tgt", "tgt", reader),
        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: TicketGrantingTicket?) {
        // Writing a null ticket requires wrapping this adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("tgt")
        stringAdapter.toJson(writer, value.tgt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TicketGrantingTicket)"
}
