/*
 * Moshi model of a single screen. Every key is required except entity_type, which may be absent or
 * null, and the class can be used as an Entity.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.mapper.Entity

@JsonClass(generateAdapter = true)
data class ScreenResponse(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "label") val label: String,
    @Json(name = "asset_name") val assetName: String,
    @Json(name = "user_driven") val isUserDriven: Boolean,
    @Json(name = "entity_type") val type: ContentKind?,
) : Entity
