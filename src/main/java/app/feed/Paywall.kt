/*
 * Holds a paywall's url and audio strings, referenced by feed episodes.
 */
package app.feed

data class Paywall(
    val url: String,
    val audio: String
)
