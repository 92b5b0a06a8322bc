/*
 * Binds playlist episodes into drag-handle rows through a ListAdapter. onCreateViewHolder inflates
 * the row, checks that each required child view exists and wraps the row in
 * PlaylistItemViewHolder2. The full onBindViewHolder fills the card, hands the holder the
 * adapter's callbacks and refreshes its icon, playback, drag overlay and star state. The payload
 * overload applies one PlaylistChange to a copy of the holder's item and redraws only the affected
 * views, falling back to a full bind otherwise.
 */
package app.playlist2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import nl.selsaren.galnolia.databinding.ItemPlaylistDraghandleBinding
import diff.StatefulItemDiff
import app.feed.ContentItem
import app.feed.StatefulItem.StatefulEpisode
import playlist.PlaylistChange
import app.player.PlayerAction
import audio.mapping.formatEpisodeSubtitle
import com.google.android.material.progressindicator.CircularProgressIndicator
import extension.loadImage
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.SponsoredContentView
import nl.selsaren.galnolia.ui.common.ProgressView
import nl.selsaren.galnolia.ui.common.StarredView

/**
 * Row changes are computed by StatefulItemDiff.EPISODE_CALLBACK; the five lambdas are not called
 * here but copied onto each holder during the full bind.
 */
class PlaylistAdapter(
    private val onItemClicked: (ContentItem.Episode) -> Unit, // Lambda for Item clicked
    private val onPlayerClicked: (StatefulEpisode, PlayerAction) -> Unit, // Lambda for the player button click
    private val onOptionsClicked: (StatefulEpisode) -> Unit, // Lambda for the options
    private val onDragStarted: (PlaylistItemViewHolder2) -> Unit,
    private val onStarClicked: (StatefulEpisode) -> Unit,

    ) : ListAdapter<StatefulEpisode, RecyclerView.ViewHolder>(StatefulItemDiff.EPISODE_CALLBACK) {

    var playlistId = -1
    var episodes: MutableList<StatefulEpisode> = mutableListOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder, which only creates PlaylistItemViewHolder2; any
        // other holder type would throw ClassCastException.
        val plvh = holder as PlaylistItemViewHolder2
        val item = getItem(position) // Get item from ListAdapter

        // Stored first so the star lookup below, which reads plvh.item, sees this episode and not
        // the one a recycled holder held before.
        plvh.item = item

        // Assign interaction callbacks
        plvh.onSectionClick = onItemClicked
        // Holder and adapter names differ: onItemStateChanged gets onPlayerClicked, onItemClick
        // gets onOptionsClicked, onHolderAction gets onDragStarted and onItemAction gets
        // onStarClicked.
        plvh.onItemStateChanged = onPlayerClicked
        plvh.onItemClick = onOptionsClicked
        plvh.onHolderAction = onDragStarted
        plvh.onItemAction = onStarClicked

        // item.item is the episode wrapped by the StatefulEpisode; the card shows its podcast
        // title as the title and its own title as the subtitle.
        item.item.let { episode ->
            with(plvh.binding.itemCard) {
                image.loadImage(episode)
                title.text = episode.podcastTitle
                subtitle.text = episode.title
                // Formatting takes the Context from the row's root view.
                caption.text = episode.formatEpisodeSubtitle(plvh.binding.root.context)
                sponsoredContent.setSponsoredType(episode.sponsoredType)
            }

        }

        plvh.updatePlayPauseIcon()
        plvh.updatePlaybackState()
        // A full bind passes false; only the EditModeChanged payload path passes true.
        plvh.updateDragOverlay(false)
        plvh.item?.let {
            plvh.binding.itemCard.starred.setState(it.isStarred)
        }
    }

    /**
     * With an empty payload list, firstOrNull gives null, which, like any unrecognised payload,
     * falls through to the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val plvh = holder as PlaylistItemViewHolder2
        // Only the first payload is handled; if [PositionChanged, StarredChanged] arrive together,
        // the star change is not applied.
        val change = payloads.firstOrNull()

        // Each branch needs a bound item: if plvh.item is null the change is dropped without
        // rebinding. Branches copy the item with one field changed, keeping the rest.
        when (change) {
            is PlaylistChange.PositionChanged -> {
                plvh.item?.let {
                    // Only timeLeft changes, so the play/pause icon is left as is.
                    plvh.item = it.copy(timeLeft = change.timeLeft)
                    plvh.updatePlaybackState()
                }

            }

            is PlaylistChange.PlaybackStateChanged -> {
                plvh.item?.let {
                    // Unlike a position change, both the playback view and the play/pause icon are
                    // redrawn.
                    plvh.item = it.copy(playbackState = change.playbackState)
                    plvh.updatePlaybackState()
                    plvh.updatePlayPauseIcon()
                }
            }

            is PlaylistChange.EditModeChanged -> {
                plvh.item?.let {
                    // PlaylistItemTouchCallback.getDragDirs reads isInEditMode from the holder's
                    // item, so this copy is what turns dragging on or off for the row.
                    plvh.item = it.copy(isInEditMode = change.isInEditMode)
                    plvh.updateDragOverlay(true)
                }
            }


            is PlaylistChange.StarredChanged -> {
                plvh.item?.let {
                    val updated = it.copy(isStarred = change.isStarred)
                    plvh.item = updated
                    plvh.binding.itemCard.starred.setState(updated.isStarred)
                }
            }

            else ->
                onBindViewHolder(holder, position)
        }
    }

    /**
     * Each lookup throws the exception from missingViewException, naming the absent id, before the
     * binding is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_playlist_draghandle, parent, false)

        // These three are searched from the row root; the card's children below are searched
        // inside itemCard.
        val dragHandle = ViewBindings.findChildViewById<FrameLayout>(view, R.id.dragHandle)
            ?: throw missingViewException(view, R.id.dragHandle)
        val dragOverlay = ViewBindings.findChildViewById<View>(view, R.id.dragOverlay)
            ?: throw missingViewException(view, R.id.dragOverlay)
        val itemCard = ViewBindings.findChildViewById<View>(view, R.id.item_card)
            ?: throw missingViewException(view, R.id.item_card)

        val bufferProgressBar =
            ViewBindings.findChildViewById<CircularProgressIndicator>(itemCard, R.id.bufferProgressBar)
                ?: throw missingViewException(itemCard, R.id.bufferProgressBar)
        val caption = ViewBindings.findChildViewById<TextView>(itemCard, R.id.caption)
            ?: throw missingViewException(itemCard, R.id.caption)
        // Throws ClassCastException if item_card is not a CardView.
        val cardRoot = itemCard as CardView
        val image = ViewBindings.findChildViewById<ImageView>(itemCard, R.id.image)
            ?: throw missingViewException(itemCard, R.id.image)
        val imageCardView = ViewBindings.findChildViewById<CardView>(itemCard, R.id.imageCardView)
            ?: throw missingViewException(itemCard, R.id.imageCardView)
        val more = ViewBindings.findChildViewById<ImageView>(itemCard, R.id.more)
            ?: throw missingViewException(itemCard, R.id.more)
        val playButton = ViewBindings.findChildViewById<ImageView>(itemCard, R.id.playButton)
            ?: throw missingViewException(itemCard, R.id.playButton)
        val progressView = ViewBindings.findChildViewById<ProgressView>(itemCard, R.id.progressView)
            ?: throw missingViewException(itemCard, R.id.progressView)
        val sponsoredContent =
            ViewBindings.findChildViewById<SponsoredContentView>(itemCard, R.id.sponsoredContent)
                ?: throw missingViewException(itemCard, R.id.sponsoredContent)
        val starred = ViewBindings.findChildViewById<StarredView>(itemCard, R.id.starred)
            ?: throw missingViewException(itemCard, R.id.starred)
        val subtitle = ViewBindings.findChildViewById<TextView>(itemCard, R.id.subtitle)
            ?: throw missingViewException(itemCard, R.id.subtitle)
        val title = ViewBindings.findChildViewById<TextView>(itemCard, R.id.title)
            ?: throw missingViewException(itemCard, R.id.title)

        // The row root must be a ConstraintLayout for this bind call; otherwise the cast throws.
        val binding = ItemPlaylistDraghandleBinding.bind(view as ConstraintLayout)
        return PlaylistItemViewHolder2(binding)
    }

    // Error reported when a required child view is not found in the inflated layout.
    private fun missingViewException(root: View, id: Int) =
        NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
}
