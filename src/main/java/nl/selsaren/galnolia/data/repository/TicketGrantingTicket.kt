/*
 * Holds a single ticket string that is read from and written to the JSON key "tgt".
 */
package nl.selsaren.galnolia.data.repository

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketGrantingTicket(
    @Json(name = "tgt")
    val tgt: String,
)
