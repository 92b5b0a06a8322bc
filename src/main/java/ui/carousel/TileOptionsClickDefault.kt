/*
 * No-op default for a tile holder's onOptionsClicked until the adapter binds one.
 */
package ui.carousel

import app.feed.ContentItem

val TileOptionsClickDefault: (ContentItem) -> Unit = {}
