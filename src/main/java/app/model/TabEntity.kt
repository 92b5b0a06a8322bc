/*
 * Places the link whose id is linkId at an integer tab position.
 */
package app.model

data class TabEntity(
    @JvmField val position: Int,
    @JvmField val linkId: Int
)
