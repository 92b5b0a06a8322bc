/*
 * Holds one downloaded-episode row, keeping the bound episode and the click callbacks that the
 * adapter sets on each bind. Taps are ignored while the row has no adapter position or no episode.
 * A plain tap on a row that is already selected does not open it. bindDownloadState swaps the
 * episode image for a progress bar while a download is in progress.
 */
package app.download.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem.StatefulEpisode
import nl.selsaren.galnolia.databinding.ItemDownloadedBinding
import audio.mapping.describeItem
import androidx.recyclerview.selection.SelectionTracker

class DownloadedViewHolder(
    val binding: ItemDownloadedBinding,
    val selectionTracker: SelectionTracker<String>,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Same value as RecyclerView.NO_POSITION, which is -1.
         */
        const val UNSET = RecyclerView.NO_POSITION
    }

    var episode: StatefulEpisode? = null

    /**
     * No-op defaults until the adapter assigns the real callbacks in onBindViewHolder.
     */
    var onItemClicked: (ContentItem) -> Unit = {  }
    var onOptionsClicked: (ContentItem) -> Unit = {  }

    init {
        binding.container.setOnClickListener(this::onClick)
        binding.container.isLongClickable = true
        // A long press selects (the selection tracker); it must not also open the episode
        binding.container.setOnLongClickListener { true }
        binding.footerMore.setOnClickListener(this::onOptionsClick)
    }

    private fun onClick(view: View) {
        // Has no position while the row is being removed or not yet laid out, so a tap then is
        // dropped.
        val position = bindingAdapterPosition
        if (position == UNSET) {
            return
        }

        val itemKey = (episode?.item ?: return).describeItem()
        // Selected rows keep their tap from opening the episode.
        if (selectionTracker.isSelected(itemKey)) {
            return
        }

        onItemClicked(episode?.item ?: return)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onOptionsClick(view: View) {
        val position = bindingAdapterPosition
        if (position == UNSET) {
            return
        }

        val episode = episode ?: return
        onOptionsClicked(episode.item)
    }

    fun bindDownloadState(downloadUiState: DownloadUIState?) {
        when (val state = downloadUiState?.downloadState) {
            is DownloadState.Progress -> {
                // toInt() truncates, so a fractional percentage such as 42.9 shows as 42.
                val progress = state.progressPercentage.toInt()
                binding.apply {
                    downloadProgressBar.visibility = View.VISIBLE
                    downloadProgressBar.setProgressCompat(progress, true)
                    downloadProgressBarBackground.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the image's space, so the row layout does
                    // not shift.
                    image.visibility = View.INVISIBLE
                }
            }
            else -> {
                // A null state, or any non-progress state, resets the bar to 0 and restores the
                // image, since recycled holders may still show an old download.
                binding.apply {
                    downloadProgressBar.visibility = View.GONE
                    downloadProgressBar.progress = 0
                    downloadProgressBarBackground.visibility = View.GONE
                    image.visibility = View.VISIBLE
                }
            }
        }
    }

}
