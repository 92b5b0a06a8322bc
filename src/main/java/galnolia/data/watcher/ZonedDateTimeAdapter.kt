/*
 * Moshi adapter that turns JSON string values into ZonedDateTime using the shared ISO formatter
 * from DateFormats.
 */
package galnolia.data.watcher

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import flowprefs.DateFormats
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException

/**
 * Reads date-time strings as [ZonedDateTime]; strings that cannot be parsed become `null`.
 * Writing is not supported.
 */
class ZonedDateTimeAdapter : JsonAdapter<ZonedDateTime>() {
    override fun fromJson(reader: JsonReader): ZonedDateTime? {
        // A JSON null token makes nextString throw rather than return null.
        val stringResult = reader.nextString()
        return try {
            // Text that parses but has no zone or offset also ends up null, because the formatter
            // wraps the failure from ZonedDateTime::from in a DateTimeParseException.
            DateFormats.isoFormatter.value.parse(stringResult, ZonedDateTime::from)
        } catch (e: DateTimeParseException) {
            null
        }
    }

    override fun toJson(writer: JsonWriter, value: ZonedDateTime?) {
        throw UnsupportedOperationException(ZonedDateTimeAdapter::class.java.simpleName + " is meant for deserializing dat(a)(es) only.")
    }
}
