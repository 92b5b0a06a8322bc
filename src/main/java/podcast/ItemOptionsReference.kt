package podcast

import nl.selsaren.galnolia.data.local.Item

class ItemOptionsReference(private val viewModel: PodcastSeriesViewModel) : (Item) -> Unit {
    override fun invoke(p1: Item) {
        viewModel.showItemOptions(p1)
    }
}
