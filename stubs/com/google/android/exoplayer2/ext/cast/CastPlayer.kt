// Stand-in for ExoPlayer's CastPlayer (extension-cast, not served at 2.19.1, and it drives a Cast
// device, which can't be had here). It is a player that plays nothing: it has no Cast session unless
// a test starts one on the CastContext, tells its listener when a session starts and ends, and keeps
// the queue it was last asked to load.
package com.google.android.exoplayer2.ext.cast

import android.os.Looper
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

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

    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener?) {
        sessionAvailabilityListener = listener
    }

    fun isCastSessionAvailable(): Boolean = castContext.hasSession

    fun loadItems(items: Array<MediaQueueItem>, startIndex: Int, positionMs: Long, repeatMode: Int) {
        if (!isCastSessionAvailable()) return
        loadedItems = items.toList()
        loadedStart = Pair(startIndex, positionMs)
    }

    override fun getState(): State = State.Builder().build()

    override fun handleStop(): ListenableFuture<*> = Futures.immediateVoidFuture()
}
