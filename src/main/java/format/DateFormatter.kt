package format

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Dates as the app shows them and reports them: "2 maart 2021". */
object DateFormatter {
    /**
     * Dutch month names whatever the device locale; the day has no leading zero.
     */
    private val formatter = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale("nl", "NL"))

    fun format(date: ZonedDateTime): String = formatter.format(date)
}
