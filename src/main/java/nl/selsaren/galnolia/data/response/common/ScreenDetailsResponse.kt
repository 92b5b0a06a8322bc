/*
 * Moshi model joining a required screen description with its required list of blocks.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScreenDetailsResponse(
    @Json(name = "screen") val screen: ScreenResponse,
    @Json(name = "blocks") val blocks: List<BlockResponse>,
)
