/*
 * Connects to a media browser service when constructed, then, once connected, builds a media
 * controller whose callback writes metadata, playback state and session errors into observable
 * properties. Each property change is passed on to every registered MediaItemsSource observer.
 * While the state is playing or buffering, a main-thread handler reports position and duration
 * every 100 ms. A newly added observer is first sent the current error, item, state and position.
 * Transport commands do nothing until the connection has produced a controller.
 */
package app.playback

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import app.media.PlaybackStates
import java.util.concurrent.CopyOnWriteArraySet
import player.MediaItemsSource
import kotlin.properties.Delegates.observable

/**
 * A playback connection using a [MediaBrowserCompat].
 */
class PlaybackConnection(context: Context, name: ComponentName) :
    PlaybackSource {
  /**
   * Created before the browser, because Kotlin runs property initializers in order and the browser
   * constructor needs the callback.
   */
  private val callback = ConnectionCallback(context)

  private val browser = MediaBrowserCompat(context, name, callback, null)

  /**
   * Bound to the main looper, so position reports and their 100 ms reposts run on the main thread.
   */
  private val handler: Handler = Handler(Looper.getMainLooper())

  /**
   * Stays null until onConnected, so every transport method below uses safe calls and does nothing
   * before then.
   */
  var mediaController: MediaControllerCompat? =
      null
    private set

  /**
   * A copy-on-write set lets an observer add or remove observers while a forEach dispatch is
   * running, and it ignores an observer that is added twice.
   */
  private val observers =
      CopyOnWriteArraySet<MediaItemsSource>()

  init {
    Log.d(
        MediaBrowserCompat::class.java.simpleName, "Connecting to a MediaBrowserService."
    )
    // Connecting is asynchronous, and the result arrives later through ConnectionCallback.
    browser.connect()
  }

  /**
   * Reports the current position and duration to the observers.
   */
  private val positionUpdater: Runnable = Runnable {
    val position = currentPosition
    val itemDuration = duration
    observers.forEach { it.onPositionChanged(this, position, itemDuration) }
    val s = currentState.state
    // The updater posts itself again only while the state is playing or buffering, so any other
    // state ends the loop.
    if (s == PlaybackStateCompat.STATE_PLAYING || s == PlaybackStateCompat.STATE_BUFFERING) handler.postDelayed(positionUpdater, 100L)
  }

  /**
   * Indicates whether the connection to the browser service is active.
   */
  private var isConnected: Boolean by observable(false) { _, old, new ->
    if (old != new) {
      // Reading the property inside the observer already yields the new value.
      observers.forEach { it.onConnectedChanged(this, isConnected) }
    }
  }

  /**
   * The current item being played.
   */
  override var currentItem: MediaMetadataCompat? by observable(null as MediaMetadataCompat?) { _, old, new ->
    if (old != new) {
      val item = currentItem
      observers.forEach { it.onMetadataChanged(this, item) }
    }
  }
    private set

  /**
   * The current playback state.
   */
  var currentState: PlaybackStateCompat by observable(PlaybackStates.EMPTY) { _, old, new ->
    if (old != new) {
      val state = currentState
      observers.forEach { it.onPlaybackStateChanged(this, state) }
    }
  }

  /**
   * The last error to occur during playback.
   */
  var currentError: Throwable? by observable(null as Throwable?) { _, old, new ->
    if (old != new) {
      val error = currentError
      observers.forEach { it.onError(this, error) }
    }
  }

  /**
   * The position of the current item being played.
   */
  val currentPosition: Long
    get() {
      val state = currentState
      // Only the playing state is extrapolated. For example, a stored position of 5000 ms, updated
      // 2000 ms ago at speed 1.5, gives 5000 + 2000 × 1.5 = 8000. Buffering and all other states
      // return the stored position unchanged.
      return when (state.state) {
        PlaybackStateCompat.STATE_PLAYING ->
          (SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed + state.position
        else -> state.position
      }.toLong()
    }

  fun addObserver(observer: MediaItemsSource) {
    observers.add(observer)
    // Replays the current snapshot to the new observer only. Error and item are sent only when
    // non-null, and the state is always sent.
    currentError?.also {
      observer.onError(
          this, it
      )
    }
    this.currentItem?.also {
      observer.onMetadataChanged(
          this, it
      )
    }
    observer.onPlaybackStateChanged(this, currentState)
    // Position is sent only when it is non-zero and an item exists, since a missing item makes
    // duration -1.
    if (currentPosition != 0L && duration != -1L) {
      observer.onPositionChanged(this, currentPosition, duration)
    }
  }

  fun removeObserver(observer: MediaItemsSource) {
    observers.remove(observer)
  }

  /** Plays the item with [mediaId]. */
  fun playEpisode(mediaId: String) {
    mediaController?.transportControls?.playFromMediaId(mediaId, null)
  }

  /** Prepares the item with [mediaId], paused. */
  fun prepareEpisode(mediaId: String) {
    mediaController?.transportControls?.prepareFromMediaId(mediaId, null)
  }

  fun play() {
    mediaController?.transportControls?.play()
  }

  fun pause() {
    mediaController?.transportControls?.pause()
  }

  fun seekTo(position: Long) {
    mediaController?.transportControls?.seekTo(position)
  }

  /**
   * The duration of the current item being played.
   */
  val duration: Long
    get() {
      val item = currentItem
      // Returns -1 when there is no current item, and 0 when the item has no duration key.
      return item?.bundle?.getLong(
          MediaMetadataCompat.METADATA_KEY_DURATION, 0
      ) ?: -1
    }

  private fun stopPositionUpdates() {
    handler.removeCallbacks(positionUpdater)
  }

  /**
   * Receives [MediaControllerCompat] callback events and updates the
   * current item, playback state and error.
   */
  internal inner class ControllerCallback :
      MediaControllerCompat.Callback() {
    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
      currentItem = metadata
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
      // A null state is replaced by the empty state, so currentState never holds null.
      val playbackState = state ?: PlaybackStates.EMPTY
      currentState = playbackState
      // The none state means nothing is loaded, so the current item is cleared too.
      if (playbackState.state == PlaybackStateCompat.STATE_NONE) {
        currentItem = null
      }
      val s = playbackState.state
      if (s != PlaybackStateCompat.STATE_BUFFERING) {
        if (s != PlaybackStateCompat.STATE_PLAYING) {
          stopPositionUpdates()
          return
        }
      }
      // Any pending updater is removed before it runs immediately, so repeated playing or
      // buffering events keep a single 100 ms chain instead of stacking new ones.
      stopPositionUpdates()
      positionUpdater.run()
    }

    override fun onQueueChanged(queue: List<MediaSessionCompat.QueueItem>?) {
    }

    override fun onSessionDestroyed() {
      // A destroyed session is handled like a failed connection, which marks the connection as
      // down.
      callback.onConnectionFailed()
    }

    override fun onSessionEvent(event: String?, extras: Bundle?) {
      if (event == "PlayerStreamService.Error") {
        val exceptionData = extras?.getString(
            "PlayerStreamService.Extras.Exception"
        )
        if (exceptionData != null) {
          // Only the message string travels in the extras, so it is wrapped in a new Exception.
          // That new object always differs from the previous one, so observers are notified each
          // time.
          currentError = Exception(exceptionData)
        }
      }
    }
  }

  inner class ConnectionCallback(private val context: Context) : MediaBrowserCompat.ConnectionCallback() {
    override fun onConnected() {
      mediaController = MediaControllerCompat(
          context, browser.sessionToken
      )
      mediaController?.registerCallback(ControllerCallback())
      isConnected = true
    }

    override fun onConnectionSuspended() {
      isConnected = false
    }

    override fun onConnectionFailed() {
      isConnected = false
    }
  }

  companion object {
    /**
     * Volatile makes a write from one thread visible to reads on other threads.
     */
    @Volatile
    var instance: PlaybackConnection? = null
  }
}
