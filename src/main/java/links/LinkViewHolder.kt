package links

import androidx.recyclerview.widget.RecyclerView
import app.blocks.DialogCloseListener
import app.feed.ContentItem
import app.feed.StatefulItem
import nl.selsaren.galnolia.databinding.BlockItemLinkBinding

/** A row of a links block: the link's icon, title and help text; a tap follows the link. */
class LinkViewHolder(val binding: BlockItemLinkBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Exposed as plain fields for Java callers.
     */
    @JvmField var link: StatefulItem.StatefulLink? = null
    @JvmField var onLinkClick: (ContentItem) -> Unit = {}

    init {
        // The listener gets the holder rather than a link, because link changes with each bind.
        binding.container.setOnClickListener(DialogCloseListener(this))
    }
}
