/*
 * Maps sort choices to their JSON names through Moshi's @Json; Unknown has no annotation, so it is
 * written as its own constant name.
 */
package nl.selsaren.galnolia.data.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SortOption {
    @Json(name ="date_updated")
    DateUpdated,
    @Json(name = "alphabetically")
    Alphabetic,

    @Json(name = "date_subscribed")
    DateSubscribed,
    @Json(name = "listen_count")
    ListenCount,

    Unknown;

    companion object
}
