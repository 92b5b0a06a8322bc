/*
 * Detail view styles; each label repeats its constant's name.
 */
package app.model

enum class ViewStyle(
    val label: String
) {
    TILES("TILES"),
    LIST("LIST"),
    UNKNOWN("UNKNOWN")
}
