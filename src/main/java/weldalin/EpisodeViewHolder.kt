package weldalin

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.blocks.DialogCloseListener
import carousel.EpisodeLongClickListener
import dispatch.EpisodeItemBinding
import app.feed.ContentItem
import app.feed.StatefulItem

class EpisodeViewHolder(val binding: EpisodeItemBinding) : RecyclerView.ViewHolder(binding.root) {
    var item: StatefulItem.StatefulPodcast? = null
    var onClick: (ContentItem) -> Unit = NoOpClickListener
    var onLongClick: (ContentItem) -> Unit = NoOpLongClickListener

    object NoOpClickListener : (ContentItem) -> Unit {
        override fun invoke(p1: ContentItem) = Unit
    }

    object NoOpLongClickListener : (ContentItem) -> Unit {
        override fun invoke(p1: ContentItem) = Unit
    }

    init {
        binding.container.setOnClickListener(DialogCloseListener(this))
        binding.container.setOnLongClickListener(EpisodeLongClickListener(this))
    }

    fun updateNewLabel() {
        val item = item?.item ?: return
        binding.newLabel.visibility = if (item.hasNewEpisodes == true) View.VISIBLE else View.GONE
    }

    companion object {
        const val ITEM_TYPE = 0
    }
}
