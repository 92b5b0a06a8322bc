/*
 * Function object that opens the options for a content item through the series view model's main
 * navigator.
 */
package podcast

import app.feed.ContentItem

class ItemOptionsReference(private val viewModel: PodcastSeriesViewModel) : (ContentItem) -> Unit {
    override fun invoke(p1: ContentItem) {
        viewModel.mainNavigator.openOptions(p1)
    }
}
