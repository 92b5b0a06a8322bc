/*
 * No-op default for a tile's options action, kept until a caller assigns onOptionsClicked.
 */
package ui.carousel

import app.feed.ContentItem

val CarouselOptionsClickDefault: (ContentItem) -> Unit = {}
