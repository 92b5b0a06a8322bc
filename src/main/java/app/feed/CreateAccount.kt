/*
 * Collects sign-up form input; every field has a default, so an empty instance needs no arguments,
 * and both names may be null.
 */
package app.feed

data class CreateAccount(val email: String = "",
                         val firstName: String? = null,
                         val lastName: String? = null,
                         val password: String = "",
                         val confirmedPassword: String = "",
                         val subscribeTo: List<String> = listOf())
