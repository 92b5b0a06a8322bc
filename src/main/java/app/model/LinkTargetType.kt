/*
 * Kinds of entity a link can target; each label matches its constant's name.
 */
package app.model

enum class LinkTargetType(
    val label: String
) {
    PODCAST("PODCAST"),
    EPISODE("EPISODE"),
    SCREEN("SCREEN"),
    BLOCK("BLOCK"),
    PLAYLIST("PLAYLIST"),
    UNKNOWN("UNKNOWN")
}
