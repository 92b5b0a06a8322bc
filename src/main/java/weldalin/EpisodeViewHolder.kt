/*
 * Holds a small podcast tile's views and the stateful podcast bound to it, with click and
 * long-click callbacks that default to no-ops, and toggles the tile's new label from that podcast.
 */
package weldalin

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.blocks.DialogCloseListener
import nl.selsaren.galnolia.databinding.BlockItemSmallTileBinding
import app.feed.ContentItem
import app.feed.StatefulItem

class EpisodeViewHolder(val binding: BlockItemSmallTileBinding) : RecyclerView.ViewHolder(binding.root) {
    @JvmField var item: StatefulItem.StatefulPodcast? = null
    @JvmField var onClick: (ContentItem) -> Unit = NoOpClickListener
    var onLongClick: (ContentItem) -> Unit = NoOpLongClickListener

    object NoOpClickListener : (ContentItem) -> Unit {
        override fun invoke(p1: ContentItem) = Unit
    }

    object NoOpLongClickListener : (ContentItem) -> Unit {
        override fun invoke(p1: ContentItem) = Unit
    }

    init {
        binding.container.setOnClickListener(DialogCloseListener(this))
        // Returning true consumes the long press even when no item is bound, in which case nothing
        // is called.
        binding.container.setOnLongClickListener { item?.let { onLongClick(it.item) }; true }
    }

    fun updateNewLabel() {
        // hasNewEpisodes is nullable, so only true shows the label and false or null hide it; with
        // no item bound the label is left unchanged.
        val item = item?.item ?: return
        binding.newLabel.visibility = if (item.hasNewEpisodes == true) View.VISIBLE else View.GONE
    }

    companion object {
        const val ITEM_TYPE = 0
    }
}
