package playback

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import player.MediaItemsSource

/** What the app's screens control and read of the player. */
interface PlaybackControl {
    fun getMetadata(): MediaMetadataCompat?
    fun addObserver(observer: MediaItemsSource)
    val playbackState: PlaybackStateCompat
    fun getPosition(): Long
    fun getDuration(): Long
    fun isPlaying(): Boolean
    fun pause()
    fun play()
    /**
     * Takes a position in the same unit that getPosition returns.
     */
    fun seekTo(position: Long)
}
