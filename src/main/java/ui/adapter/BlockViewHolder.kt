package ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem
import app.feed.StatefulItem.StatefulEpisode
import app.ui.binding.ItemPodcastBinding
import app.carousel.CarouselLongClickListener
import kotlinx.coroutines.internal.A

class BlockViewHolder(internal val binding: ItemPodcastBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.container.setOnClickListener {
                onItemClicked(item ?: return@setOnClickListener)
            }
            binding.container.setOnLongClickListener(CarouselLongClickListener(this))
            binding.options.setOnClickListener {
                onOptionsClicked(item ?: return@setOnClickListener)
            }
        }

        internal var item: StatefulItem? = null
        internal var onItemClicked: (ContentItem) -> Unit = {}
        internal var onOptionsClicked: (ContentItem) -> Unit = {}
        fun updateProgress() {
            val episode = (item as? StatefulEpisode)?.item ?: return
            val episodeState = item as? StatefulEpisode
            binding.apply {
                if (episodeState?.timeLeft != null) {
                    progressIndicator.visibility = View.VISIBLE
                    progressIndicator.max = A(episode.audio .duration)
                    progressIndicator.progress = episodeState.getElapsed()
                } else {
                    progressIndicator.visibility = View.GONE
                }
            }
        }

        companion object {
            internal const val DEFAULT_FLAG = View.VISIBLE
        }
    }
