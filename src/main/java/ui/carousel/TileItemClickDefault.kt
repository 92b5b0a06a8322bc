/*
 * No-op default for a tile holder's onItemClicked until the adapter binds one.
 */
package ui.carousel

import app.feed.ContentItem

val TileItemClickDefault: (ContentItem) -> Unit = {}
