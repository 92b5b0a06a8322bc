package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Representation of a related episode in the API responses.
 */
@JsonClass(generateAdapter = true)
data class RelatedEpisodeResponse(

    /**
     * The id of the related episode.
     */
    @Json(name = "id")
    val id: Int,

    /**
     * The title of the related episode.
     */
    @Json(name = "title")
    val title: String,

    /**
     * The audio of the related episode.
     */
    @Json(name = "audio")
    val audio: AudioResponse,

    /**
     * An optional image url for the related episode.
     */
    @Json(name = "image_url")
    val imageUrl: String?
)
