package nl.selsaren.pinchplayer.player

import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.view.View
import backend.AudioBackend
import com.google.android.exoplayer2.Player
import com.google.android.gms.cast.framework.CastContext
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import podcast.awaitPlayer
import podcast.click
import podcast.tap
import podcast.view
import start.Device
import start.GooglePlayServices
import java.time.Duration

/** Playback moves to a Cast device when a Cast session starts and back to the phone when it ends, on a device with Google Play services. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "h1400dp", application = Application::class,
    shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class, PacedAudioTrack::class, GooglePlayServices::class]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CastSwitchTest {
    private val backend = AudioBackend().start()
    private val device = Device(backend.baseUrl).login()

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    @Test
    fun `a Cast session takes the playing queue at its item and position, and its end gives playback back to the phone`() {
        device.launch().tap("Ontdek").tap("De wetenschapsbijlage").tap("Het geheugen van bijen")
        click(device.view<View>(R.id.player).findViewById(R.id.playButton))
        awaitPlayer(STATE_PLAYING)
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        val position = device.service.exoPlayer.currentPosition

        // a Cast device chosen in the route chooser
        val cast = CastContext.getSharedInstance(device.app).apply { hasSession = true }
        val castPlayer = device.service.castPlayer!!
        assertSame(castPlayer, device.service.currentPlayer)
        val (index, start) = castPlayer.loadedStart
        assertEquals("${backend.baseUrl.removeSuffix("api/")}audio/202.wav", castPlayer.loadedItems[index].media.contentId)
        assertTrue(position > 0)
        assertEquals(position, start)
        assertEquals(Player.STATE_IDLE, device.service.exoPlayer.playbackState)

        cast.hasSession = false
        assertSame(device.service.exoPlayer, device.service.currentPlayer)
    }
}
