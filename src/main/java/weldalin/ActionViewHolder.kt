/*
 * Holds the views of an empty small tile, the link it stands for and a click callback that starts
 * as a no-op. The tile's button click listener is a DialogCloseListener built on this holder.
 */
package weldalin

import androidx.recyclerview.widget.RecyclerView
import app.blocks.DialogCloseListener
import nl.selsaren.galnolia.databinding.BlockItemSmallTileEmptyBinding
import app.feed.ContentItem

class ActionViewHolder(val binding: BlockItemSmallTileEmptyBinding) : RecyclerView.ViewHolder(binding.root) {

    @JvmField var onClickHandler: (ContentItem) -> Unit = NoOpClickListener

    @JvmField var boundItem: ContentItem.Link? = null

    object NoOpClickListener : (ContentItem) -> Unit {
        override fun invoke(p1: ContentItem) {
        }
    }

    init {
        binding.button.setOnClickListener(DialogCloseListener(this))
    }

    companion object {
        const val ITEM_TYPE = 0
    }
}
