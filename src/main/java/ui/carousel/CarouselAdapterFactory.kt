/*
 * Builds a new CarouselAdapter; it serves as the lazy initializer in CarouselListViewHolder.
 */
package ui.carousel

internal val CarouselAdapterFactory: () -> CarouselAdapter = {
	CarouselAdapter()
}
