/*
 * Sealed set of home block kinds whose only case, ComingSoon, holds four text fields.
 */
package app.feed

sealed class HomeBlock {
    data class ComingSoon(val flag: String, val headline: String, val description: String, val listenNow: String): HomeBlock()
}
