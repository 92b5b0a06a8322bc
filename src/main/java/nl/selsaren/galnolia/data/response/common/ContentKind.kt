/*
 * Kinds of content a response can name; Moshi's built-in enum adapter maps each one through its
 * @Json name, and UNKNOWN, which has none, through its own name.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ContentKind {
    @Json(name = "podcast") PODCAST,
    @Json(name = "episode") EPISODE,
    @Json(name = "screen") SCREEN,
    @Json(name = "block") BLOCK,
    @Json(name = "playlist") PLAYLIST,
    UNKNOWN,
    ;

    companion object
}
