/*
 * Holds the ISO date-time formatter, obtained lazily on first use.
 */
package flowprefs

import java.time.format.DateTimeFormatter

object DateFormats {
    val isoFormatter: Lazy<DateTimeFormatter> = lazy { DateTimeFormatter.ISO_DATE_TIME }
}
