/*
 * Carries one required flag, hide_name, read from a block's meta JSON.
 */
package nl.selsaren.galnolia.data.response.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class BlockMetaResponse(
    @Json(name = "hide_name")
    val hideName: Boolean,
)
