/*
 * Shows downloaded episodes as selectable rows, diffing list updates with
 * StatefulItemDiff.EPISODE_CALLBACK. selectionTracker is lateinit and must be assigned before the
 * first row is created, because every DownloadedViewHolder receives it at creation. A full bind
 * fills in text, image, playback progress, the selection highlight and the download state. A
 * payload bind only redraws the download state, and only when the first payload is a
 * DownloadStateChanged.
 */
package app.download.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.feed.ContentItem
import app.feed.StatefulItem.StatefulEpisode
import nl.selsaren.galnolia.databinding.ItemDownloadedBinding
import audio.mapping.describeItem
import audio.mapping.formatEpisodeSubtitle
import androidx.recyclerview.selection.SelectionTracker
import diff.StatefulItemDiff
import extension.loadImage
import nl.nrc.audio.R
import playlist.PlaylistChange

class DownloadedAdapter(
    val onItemClicked: (ContentItem) -> Unit,
    val onOptionsClicked: (ContentItem) -> Unit,
) : ListAdapter<StatefulEpisode, DownloadedViewHolder>(StatefulItemDiff.EPISODE_CALLBACK) {

    /**
     * Must be set before the list first shows rows; reading it earlier throws
     * UninitializedPropertyAccessException from onCreateViewHolder.
     */
    lateinit var selectionTracker: SelectionTracker<String>

    override fun getItemViewType(position: Int): Int {
        // Every row returns the same layout id, so there is a single view type and any holder can
        // be reused for any position.
        return R.layout.item_downloaded
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadedViewHolder {
        val binding = ItemDownloadedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DownloadedViewHolder(binding, selectionTracker)
    }

    override fun onBindViewHolder(holder: DownloadedViewHolder, position: Int) {
        val item = requireNotNull(getItem(position))
        holder.episode = item
        // Callbacks are copied onto the holder at each bind, so the holder always calls the
        // adapter's current lambdas.
        holder.onItemClicked = onItemClicked
        holder.onOptionsClicked = onOptionsClicked

        // Uses the same describeItem key as DownloadedKeyProvider, so the highlight here matches
        // what the tracker stores.
        val itemKey = item.item.describeItem()
        val isSelected = holder.selectionTracker.isSelected(itemKey)
        holder.binding.apply {
            selectedContainer.isSelected = isSelected
            selectedImageOverlay.visibility = if (isSelected) View.VISIBLE else View.GONE
            selectedIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        }

        val episode = item.item
        holder.binding.apply {
            // Loads the episode image.
            image.loadImage(episode)
            title.text = episode.title
            description.text = episode.summary
            footerText.text = episode.formatEpisodeSubtitle(root.context)
            // holder.episode was just set to item, so this block runs on every full bind.
            holder.episode?.let { episodeProgress ->
                val elapsed = episodeProgress.item
                // The bar shows only when timeLeft is non-null. Its max is the audio duration in
                // whole seconds, so a 90-minute episode gives 5400, and its progress is
                // episodeProgress.elapsed.
                if (episodeProgress.timeLeft != null) {
                    progressIndicator.visibility = View.VISIBLE
                    progressIndicator.max = elapsed.audio.duration.inWholeSeconds.toInt()
                    progressIndicator.progress = episodeProgress.elapsed
                } else {
                    progressIndicator.visibility = View.GONE
                }
            }
        }

        holder.bindDownloadState(item.downloadUIState)
    }

    override fun onBindViewHolder(holder: DownloadedViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked; any other payload, or an empty list, falls back to a
        // full rebind.
        val firstPayload = payloads.firstOrNull()
        if (firstPayload is PlaylistChange.DownloadStateChanged) {
            val downloadUiState = firstPayload.downloadUiState
            // Keeps the held episode in step with the new download state, so later clicks and
            // selection keys see current data without a full rebind.
            holder.episode = holder.episode?.copy(
                downloadUIState = downloadUiState
            )

            holder.bindDownloadState(downloadUiState)
        } else {
            onBindViewHolder(holder, position)
        }
    }

}
