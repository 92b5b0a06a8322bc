/*
 * Wraps the required episode audio object found under the JSON key "episode_audio".
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioResponse(
    @Json(name = "episode_audio")
    val episodeAudio: EpisodeAudioResponse,
)
