/*
 * Binds one playlist episode row. The click, long-click and button listeners are set once in init
 * and pass the current item to assignable callbacks, and they do nothing while no item is set. The
 * owner assigns item and the callbacks, then calls the update methods to sync the drag-handle
 * reveal, the play/pause icon with its buffering spinner, and the progress view from that item.
 */
package app.playlist2

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem
import app.player.PlayerAction
import nl.selsaren.galnolia.databinding.ItemPlaylistDraghandleBinding
import audio.mapping.toPlayButtonState
import androidx.core.view.isVisible
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.player.PlaybackState

@SuppressLint("ClickableViewAccessibility")
class PlaylistItemViewHolder2(val binding: ItemPlaylistDraghandleBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val content get() = binding.itemCard

    /**
     * Stays null until the owner binds an episode, so every listener null-checks it.
     */
    var item: StatefulItem.StatefulEpisode? = null
    var onItemClick: (StatefulItem.StatefulEpisode) -> Unit = { _ -> }
    var onItemAction: (StatefulItem.StatefulEpisode) -> Unit = {}
    var onItemStateChanged: (StatefulItem.StatefulEpisode, PlayerAction) -> Unit = { _, _ -> }
    var onHolderAction: (PlaylistItemViewHolder2) -> Unit = { _ -> }
    var onSectionClick: (ContentItem.Episode) -> Unit = {}

    // Negative offset that slides the card aside to reveal the drag handle.
    private val dragOffset by lazy {
        // For example, a 48px handle and a 16px margin give -32f, so the card slides 32px left.
        val resources = binding.root.context.resources
        val handleWidth = resources.getDimensionPixelSize(R.dimen.playlist_drag_handle_size)
        val hMargin = resources.getDimensionPixelSize(R.dimen.playlist_card_margin_horizontal)
        -(handleWidth - hMargin).toFloat()
    }

    init {
        // Returning true consumes the long press, so no click follows; long press and the more
        // button both go to onItemClick.
        binding.root.setOnLongClickListener { item?.let { onItemClick(it) }; true }

        binding.root.setOnClickListener {
            item?.let { onSectionClick(it.item) }
        }

        content.playButton.setOnClickListener {
            item?.let { onItemStateChanged(it, PlayerAction.TogglePlaybackAction) }
        }

        content.more.setOnClickListener {
            item?.let { onItemClick(it) }
        }

        // The listener receives this holder, so it can report which row is being dragged.
        binding.dragHandle.setOnTouchListener(DragTouchListener(this))

        content.starred.setOnClickListener {
            item?.let { onItemAction(it) }
        }
    }

    /**
     * When focused is true, the card and handle animate to their targets; otherwise they snap
     * there, e.g. when a row is rebound.
     */
    fun updateDragOverlay(focused: Boolean) {
        val editMode = item?.isInEditMode == true
        val targetX = if (editMode) dragOffset else 0f
        val targetAlpha = if (editMode) 0.7f else 0f
        if (focused) {
            content.root.animate()
                .translationX(targetX)
                .setDuration(300)
                .setInterpolator(OvershootInterpolator(1f))
                .start()
            binding.dragHandle.animate()
                .alpha(targetAlpha)
                .setDuration(200)
                .start()
        } else {
            content.root.translationX = targetX
            binding.dragHandle.alpha = targetAlpha
        }
        // Visibility is set immediately in both cases and is not animated.
        binding.dragOverlay.visibility = if (editMode) View.VISIBLE else View.GONE
    }

    fun updatePlayPauseIcon() {
        val item = this.item ?: return
        val isBuffering = item.playbackState == PlaybackState.BUFFERING
        val state = item.playbackState
        // Buffering counts as playing, so the pause icon shows together with the buffering
        // spinner.
        val isPlaying = state == PlaybackState.PLAYING || state == PlaybackState.BUFFERING
        val iconRes = if (isPlaying) R.drawable.ic_player_pause_large else R.drawable.ic_player_play_large
        content.playButton.setImageResource(iconRes)
        val anim = content.bufferProgressBar
        anim.isVisible = isBuffering
    }

    fun updatePlaybackState() {
        val item = item ?: return
        content.progressView.setState(item.toPlayButtonState())
    }

    companion object {
        const val UNSET_MODE = 0
    }
}
