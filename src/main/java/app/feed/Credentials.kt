/*
 * Holds a username and password pair, compared by value as a data class.
 */
package app.feed

data class Credentials(val username: String, val password: String)
