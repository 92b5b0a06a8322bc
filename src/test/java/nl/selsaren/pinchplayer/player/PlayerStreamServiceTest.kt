package nl.selsaren.pinchplayer.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.media.session.MediaSession
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.playback.PlaybackConnection
import audioplayer.PlayerModule
import backend.AudioBackend
import browse.PreparerFactory
import com.google.android.exoplayer2.Player
import module.PlayerInjector
import notification.NotificationConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.MediaItemsSource
import session.PlaybackPreparer
import session.PlaylistCallback
import java.time.Duration

/** The player service with ExoPlayer, reached through the app's connection, playing the backend stand-in's audio. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
class PlayerStreamServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = AudioBackend().start()

    init {
        audioRoot = backend.baseUrl.removeSuffix("api/") + "audio/"
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.apply {
            remove("nl.selsaren.galnolia.player.AudioPlayerModule")
            putString(TestPlayerModule::class.java.name, "PlayerModule")
        }
    }

    private val service = Robolectric.buildService(PlayerStreamService::class.java).create().get()
    private val states = mutableListOf<Int>()
    private val observer = object : MediaItemsSource {
        var connected = false
        override fun onConnectedChanged(player: PlaybackConnection, isConnected: Boolean) { connected = isConnected }
        override fun onMetadataChanged(player: PlaybackConnection, metadata: MediaMetadataCompat?) = Unit
        override fun onPlaybackStateChanged(player: PlaybackConnection, state: PlaybackStateCompat) { states.add(state.state) }
        override fun onPositionChanged(player: PlaybackConnection, position: Long, duration: Long) = Unit
        override fun onError(player: PlaybackConnection, error: Throwable?) = Unit
    }
    private val connection: PlaybackConnection

    init {
        SessionBridge.session = service.mediaSession.mediaSession as MediaSession
        val component = ComponentName(app, PlayerStreamService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            component, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        connection = PlaybackConnection(app, component)
        connection.addObserver(observer)
        idleUntil { observer.connected }
    }

    @After
    fun stop() {
        service.onDestroy()
        backend.stop()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue("timed out: $states ${connection.currentState}", condition())
    }

    @Test
    fun anEpisodePlaysToItsEnd() {
        connection.playEpisode("101")
        idleUntil { connection.currentState.state == PlaybackStateCompat.STATE_STOPPED }
        assertEquals("101", connection.currentItem?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
        assertTrue(PlaybackStateCompat.STATE_PLAYING in states)
        assertEquals(1000L, connection.currentPosition)
    }

    @Test
    fun seekSpeedPlayAndPauseChangeTheSessionState() {
        connection.prepareEpisode("102")
        idleUntil { connection.currentState.state == PlaybackStateCompat.STATE_PAUSED }
        connection.seekTo(600)
        idleUntil { connection.currentState.position == 600L }
        connection.mediaController!!.transportControls.setPlaybackSpeed(1.5f)
        connection.play()
        idleUntil { connection.currentState.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(1.5f, connection.currentState.playbackSpeed)
        connection.pause()
        idleUntil { connection.currentState.state == PlaybackStateCompat.STATE_PAUSED }
        assertTrue(connection.currentPosition in 600L until 1000L)
    }

    /** The app's part: a preparer that plays an episode's audio from the backend. */
    class TestPlayerModule : PlayerModule {
        override fun configure(context: Context, builder: PlayerInjector) {
            builder.notificationConfig = NotificationConfig("player", android.R.string.untitled, 1)
            builder.playbackPreparerFactory(object : PreparerFactory {
                override fun create(callback: PlaylistCallback) = object : PlaybackPreparer(callback) {
                    override fun getSupportedPrepareActions() =
                        PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                    override fun onPrepare(playWhenReady: Boolean) = Unit
                    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) = Unit
                    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) = Unit
                    override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?) = false
                    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
                        val metadata = MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, "$audioRoot$mediaId.wav")
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Episode $mediaId")
                            .build()
                        callback.onPlaylistReady(listOf(metadata), metadata, playWhenReady, null)
                    }
                }
            })
        }
    }

    companion object {
        var audioRoot = ""
    }
}
