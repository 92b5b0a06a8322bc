package app.download.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulEpisode
import app.ui.binding.ItemDownloadedBinding
import audio.mapping.describeItem
import f1.k0_2

internal class DownloadedViewHolder(
    val binding: ItemDownloadedBinding,
    val selectionTracker: k0_2<String>,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val UNSET = 0
    }

    var episode: StatefulEpisode? = null

    var onItemClicked: (ContentItem) -> Unit = {  }
    var onOptionsClicked: (ContentItem) -> Unit = {  }

    init {
        binding.container.setOnClickListener(this::onClick)
        binding.container.isLongClickable = true
        binding.container.setOnLongClickListener(ItemLongClickListener)
        binding.footerMore.setOnClickListener(this::onOptionsClick)
    }

    private fun onClick(view: View) {
        val position = bindingAdapterPosition
        if (position == UNSET) {
            return
        }

        val itemKey = (episode?.item ?: return).describeItem()
        if (selectionTracker.i(itemKey)) {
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
                val progress = state.progressPercentage.toInt()
                binding.apply {
                    downloadProgressBar.visibility = View.VISIBLE
                    downloadProgressBar.d(progress, true)
                    downloadProgressBarBackground.visibility = View.VISIBLE
                    image.visibility = View.INVISIBLE
                }
            }
            else -> {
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
