// Stand-in for ExoPlayer's CastPlayer (extension-cast, not served at 2.19.1, and it drives a Cast
// device, which can't be had here). It is a player whose state is what a Cast device reports: it has
// no Cast session unless a test starts one on the CastContext, tells its listener when a session
// starts and ends, and keeps the queue it was last asked to load; once loaded it buffers that queue
// (each item as long as the audio it reads from its URL) at the item and position asked for, its
// position held there, and is ready a step of the main looper later, as a device that has read its
// media, its position moving on with the clock while it plays until the item's end (when its length is
// known), where it has ended and says so, and it plays, pauses and seeks as told; stopped or cleared
// it is idle and empty. It plays no sound.
package com.google.android.exoplayer2.ext.cast

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.net.URL
import javax.sound.sampled.AudioSystem

class CastPlayer(private val castContext: CastContext) : SimpleBasePlayer(Looper.getMainLooper()) {
    private var sessionAvailabilityListener: SessionAvailabilityListener? = null
    private var sessionAvailable = castContext.hasSession

    init {
        // the context's cast state tells of each session that starts or ends
        castContext.addCastStateListener {
            if (isCastSessionAvailable() != sessionAvailable) {
                sessionAvailable = isCastSessionAvailable()
                if (sessionAvailable) sessionAvailabilityListener?.onCastSessionAvailable() else sessionAvailabilityListener?.onCastSessionUnavailable()
            }
        }
    }

    /** The queue last loaded, the item it starts at and the position in it. */
    var loadedItems: List<MediaQueueItem> = emptyList()
        private set
    var loadedStart = Pair(0, 0L)
        private set

    // what the device reports: its queue (each item with its duration), the current item, whether it plays and its position
    private var playlist = emptyList<MediaItemData>()
    private var index = 0
    private var playing = false
    private var position = PositionSupplier.ZERO
    private var ended = false
    private var buffering = false
    private val clock = Handler(Looper.getMainLooper())

    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener?) {
        sessionAvailabilityListener = listener
    }

    fun isCastSessionAvailable(): Boolean = castContext.hasSession

    /**
     * repeatMode is ignored here, while the real CastPlayer passes it to the Cast queue it loads.
     */
    fun loadItems(items: Array<MediaQueueItem>, startIndex: Int, positionMs: Long, repeatMode: Int) {
        if (!isCastSessionAvailable()) return
        loadedItems = items.toList()
        loadedStart = Pair(startIndex, positionMs)
        playlist = items.map { MediaItemData.Builder(it).setMediaItem(MediaItem.fromUri(it.media.contentId)).setDurationUs(durationUs(it.media)).build() }
        buffering = true
        moveTo(startIndex, positionMs)
        invalidateState()
    }

    /** The item's length: its media info's, or else what the device finds in the media it loads (unknown if it can't read it). */
    private fun durationUs(media: MediaInfo): Long = media.streamDuration.takeIf { it > 0 }?.let { it * 1000 }
        ?: runCatching { AudioSystem.getAudioFileFormat(URL(media.contentId)).let { (it.frameLength * 1_000_000L / it.format.frameRate).toLong() } }.getOrDefault(C.TIME_UNSET)

    /** Puts the device at [positionMs] (its start if unset) in item [index], moving on with the clock while it plays once it has buffered, up to the item's end, where it has ended. */
    private fun moveTo(index: Int, positionMs: Long) {
        this.index = index
        val length = playlist.getOrNull(index)?.durationUs?.takeIf { it != C.TIME_UNSET }?.let { it / 1000 }
        val at = positionMs.coerceIn(0, length ?: Long.MAX_VALUE)
        position = if (playing && !buffering && playlist.isNotEmpty()) PositionSupplier.getExtrapolating(at, 1f) else PositionSupplier.getConstant(at)
        ended = false
        clock.removeCallbacksAndMessages(null)
        if (buffering) clock.post { buffering = false; moveTo(index, at); invalidateState() }
        else if (playing && length != null) clock.postDelayed({ position = PositionSupplier.getConstant(length); ended = true; invalidateState() }, length - at)
    }

    private fun done(change: () -> Unit): ListenableFuture<*> = Futures.immediateVoidFuture().also { change() }

    override fun getState(): State = State.Builder()
        .setAvailableCommands(Player.Commands.Builder().addAll(Player.COMMAND_PLAY_PAUSE, Player.COMMAND_STOP, Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, Player.COMMAND_SEEK_TO_MEDIA_ITEM,
            Player.COMMAND_SEEK_BACK, Player.COMMAND_SEEK_FORWARD, Player.COMMAND_CHANGE_MEDIA_ITEMS, Player.COMMAND_GET_CURRENT_MEDIA_ITEM, Player.COMMAND_GET_TIMELINE).build())
        .setPlaylist(playlist)
        .setCurrentMediaItemIndex(index)
        .setPlaybackState(if (playlist.isEmpty()) Player.STATE_IDLE else if (buffering) Player.STATE_BUFFERING else if (ended) Player.STATE_ENDED else Player.STATE_READY)
        .setPlayWhenReady(playing, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
        .setContentPositionMs(position)
        .build()

    override fun handleSetPlayWhenReady(playWhenReady: Boolean) = done { playing = playWhenReady; moveTo(index, position.get()) }

    override fun handleSeek(mediaItemIndex: Int, positionMs: Long, seekCommand: Int) = done { moveTo(mediaItemIndex, positionMs) }

    override fun handleStop() = done { playlist = emptyList(); moveTo(0, 0) }

    // the items after the removed ones move up; a removed current item gives way to the next one, at its start
    override fun handleRemoveMediaItems(fromIndex: Int, toIndex: Int) = done {
        playlist = playlist.filterIndexed { i, _ -> i !in fromIndex until toIndex }
        if (index >= toIndex) moveTo(index - (toIndex - fromIndex), position.get()) else if (index >= fromIndex) moveTo(minOf(fromIndex, playlist.lastIndex), 0)
    }
}
