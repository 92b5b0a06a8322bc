package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserResponse(
  @Json("id") val id: Int,
  @Json("uuid") val uuid: String,
  @Json("email") val email: String,
  @Json("name") val name: String,
  @Json("paid_product") val paidProduct: Boolean,
  @Json("meta") val meta: UserMetaResponse?,
)
