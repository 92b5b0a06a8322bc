package app.playlist2

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.feed.ContentItem
import app.feed.StatefulItem
import app.player.PlayerAction
import app.ui.binding.AlertDialogBinding
import app.ui.binding.PlaylistItemBinding
import audio.mapping.toPlayButtonState
import carousel.CarouselLongClick
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.player.PlaybackState

@SuppressLint("ClickableViewAccessibility")
class PlaylistItemViewHolder2(val binding: AlertDialogBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val content get() = binding.content as PlaylistItemBinding

    var item: StatefulItem.StatefulEpisode? = null
    var onItemClick: (StatefulItem.StatefulEpisode) -> Unit = { _ -> }
    var onItemAction: (StatefulItem.StatefulEpisode) -> Unit = {}
    var onItemStateChanged: (StatefulItem.StatefulEpisode, PlayerAction) -> Unit = { _, _ -> }
    var onHolderAction: (PlaylistItemViewHolder2) -> Unit = { _ -> }
    var onSectionClick: (ContentItem.Episode) -> Unit = {}

    // Negative offset that slides the card aside to reveal the drag handle.
    private val dragOffset by lazy {
        val resources = binding.root.context.resources
        val handleWidth = resources.getDimensionPixelSize(R.dimen.playlist_drag_handle_size)
        val hMargin = resources.getDimensionPixelSize(R.dimen.playlist_card_margin_horizontal)
        -(handleWidth - hMargin).toFloat()
    }

    init {
        binding.root.setOnLongClickListener(CarouselLongClick(this))

        binding.root.setOnClickListener {
            item?.let { onItemClick(it) }
        }

        content.playButton.setOnClickListener {
            item?.let { onItemAction(it) }
        }

        content.moreButton.setOnClickListener {
            onHolderAction(this@PlaylistItemViewHolder2)
        }

        binding.dragLayout.setOnTouchListener(ItemTouchListener(this))

        content.removeButton.setOnClickListener {
            item?.let { onItemClick(it) }
        }
    }

    fun updateDragOverlay(focused: Boolean) {
        val editMode = item?.isInEditMode == true
        val targetX = if (editMode) dragOffset else 0f
        val targetAlpha = if (editMode) 0.7f else 0f
        if (focused) {
            content.dragHandle.animate()
                .translationX(targetX)
                .setDuration(300)
                .setInterpolator(OvershootInterpolator(1f))
                .start()
            binding.dragLayout.animate()
                .alpha(targetAlpha)
                .setDuration(200)
                .start()
        } else {
            content.dragHandle.translationX = targetX
            binding.dragLayout.alpha = targetAlpha
        }
        binding.dragOverlay.visibility = if (editMode) View.VISIBLE else View.GONE
    }

    fun updatePlayPauseIcon() {
        val item = this.item ?: return
        val isBuffering = item.playbackState == PlaybackState.BUFFERING
        val state = item.playbackState
        val isPlaying = state == PlaybackState.PLAYING || state == PlaybackState.BUFFERING
        val iconRes = if (isPlaying) R.drawable.ic_player_pause_large else R.drawable.ic_player_play_large
        content.playButton.setImageResource(iconRes)
        val anim = content.playPauseAnimation
        if (isBuffering) anim.start() else anim.cancel()
    }

    fun updatePlaybackState() {
        val item = item ?: return
        content.playbackStateView.setState(item.toPlayButtonState())
    }

    companion object {
        const val UNSET_MODE = 0
    }
}
