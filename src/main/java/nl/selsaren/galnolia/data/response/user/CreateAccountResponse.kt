/*
 * Account details carried as JSON: email, password, service, newsletter source and the opt-in list
 * are required, while first and last name may be null or absent.
 */
package nl.selsaren.galnolia.data.response.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateAccountResponse(
    @Json(name = "email")
    val email: String,

    @Json(name = "password")
    val password: String,

    @Json(name = "first_name")
    val firstName: String?,

    @Json(name = "last_name")
    val lastName: String?,

    @Json(name = "service")
    val service: String,

    @Json(name = "newsletter_source")
    val newsLetterSource: String,

    @Json(name = "newsletter_opt_ins")
    val newsLetterOptIn: List<String>,
)
