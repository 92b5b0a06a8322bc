/*
 * Episodic or serial podcast format, mapped through @Json names by Moshi's built-in enum adapter.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PodcastFormat {
    @Json(name = "episodic") EPISODIC,
    @Json(name = "serial") SERIAL,
    UNKNOWN,
    ;

    companion object
}
