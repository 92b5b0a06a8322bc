/*
 * Three header styles, each with its own text fields, all sharing isClickable so a caller can read
 * it without telling the styles apart.
 */
package app.feed

/** How a block's header shows: see [BlockInfo.toBlockView]. */
sealed class BlockView {
    abstract val isClickable: Boolean

    data class Tiles(override val isClickable: Boolean, val name: String) : BlockView()

    data class Detailed(
        override val isClickable: Boolean,
        val title: String,
        val description: String,
        val imageUrl: String,
    ) : BlockView()

    data class NameOnly(override val isClickable: Boolean, val name: String) : BlockView()
}
