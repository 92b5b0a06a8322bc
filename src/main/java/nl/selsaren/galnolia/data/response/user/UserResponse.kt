/*
 * Models the user object from JSON; every field but meta is required and non-null, while meta may
 * be absent or null.
 */
package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserResponse(
  @Json(name = "id") val id: Int,
  @Json(name = "uuid") val uuid: String,
  @Json(name = "email") val email: String,
  @Json(name = "name") val name: String,
  @Json(name = "paid_product") val paidProduct: Boolean,
  @Json(name = "meta") val meta: UserMetaResponse?,
)
