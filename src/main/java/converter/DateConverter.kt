/*
 * Turns zoned date-times into epoch milliseconds and back; a null input gives null both ways.
 */
package converter

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

// Stores a date as epoch milliseconds
class DateConverter {
    fun dateToTimestamp(date: ZonedDateTime?): Long? = date?.toInstant()?.toEpochMilli()

    /**
     * Reads the instant back in the device's default zone, so the stored date's own offset is not
     * kept.
     */
    fun timestampToDate(timestamp: Long?): ZonedDateTime? =
        timestamp?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()) }
}
