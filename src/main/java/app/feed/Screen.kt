/*
 * Describes a screen by id, names and asset, and is tagged SCREEN by default.
 */
package app.feed

import nl.selsaren.galnolia.data.local.ContentKind

data class Screen(
    val id: Int,
    val name: String,
    val label: String,
    val assetName: String,
    val isUserDriven: Boolean,
    val type: ContentKind? = ContentKind.SCREEN
) : BlockProgress
