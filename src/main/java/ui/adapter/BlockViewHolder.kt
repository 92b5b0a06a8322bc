/*
 * Wires a feed row's tap, long-press and options button to callbacks that receive the ContentItem
 * inside the currently bound StatefulItem. The adapter sets item and both callbacks on each bind,
 * and a tap before any item is bound does nothing. updateProgress draws a progress bar for episode
 * rows.
 */
package ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem
import app.feed.StatefulItem.StatefulEpisode
import nl.selsaren.galnolia.databinding.ItemBlockListBinding

open class BlockViewHolder(internal val binding: ItemBlockListBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are registered once and read item and the callbacks at tap time, so rebinding
         * only needs to replace those fields.
         */
        init {
            binding.container.setOnClickListener {
                onItemClicked(item?.item ?: return@setOnClickListener)
            }
            // Returns true even when no item is bound, so the long press is always consumed.
            binding.container.setOnLongClickListener { item?.let { onOptionsClicked(it.item) }; true }
            binding.options.setOnClickListener {
                onOptionsClicked(item?.item ?: return@setOnClickListener)
            }
        }

        internal var item: StatefulItem? = null
        internal var onItemClicked: (ContentItem) -> Unit = {}
        internal var onOptionsClicked: (ContentItem) -> Unit = {}
        /**
         * Shows the bar only for a StatefulEpisode with non-null timeLeft, e.g. duration 600 and
         * elapsed 150 fill a quarter; non-episode items return early and leave visibility
         * unchanged.
         */
        fun updateProgress() {
            val episode = (item as? StatefulEpisode)?.item ?: return
            val episodeState = item as? StatefulEpisode
            binding.apply {
                if (episodeState?.timeLeft != null) {
                    progressIndicator.visibility = View.VISIBLE
                    progressIndicator.max = episodeState.duration
                    progressIndicator.progress = episodeState.elapsed
                } else {
                    progressIndicator.visibility = View.GONE
                }
            }
        }

        companion object {
            internal const val DEFAULT_FLAG = View.VISIBLE
        }
    }
