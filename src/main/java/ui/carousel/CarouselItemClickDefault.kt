/*
 * No-op default for a tile tap, kept until a caller assigns onItemClicked.
 */
package ui.carousel

import app.feed.ContentItem

val CarouselItemClickDefault: (ContentItem) -> Unit = { }
