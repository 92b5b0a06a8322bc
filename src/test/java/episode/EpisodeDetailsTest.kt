/*
 * Drives the episode screen and its player through the UI under Robolectric. A Device signed in
 * against a started AudioBackend taps its way through screens, and the player's state is read
 * through awaitPlayer, playerEpisode, PlaybackConnection and the service's ExoPlayer and Cast
 * players. Before the backend starts, its loaded data is copied with paid_product set to false on
 * each account, so pay-walled episodes stay locked. The configured shadows let the media session
 * bridge, the audio track and Play services calls run without a real device. Each test ends by
 * stopping the device and then the backend.
 */
package episode

import android.net.Uri
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import android.view.View
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import api.ApiService
import app.playback.PlaybackConnection
import app.playlist.UserSettings
import app.playlist.idleUntil
import backend.AudioBackend
import com.google.android.exoplayer2.Player
import com.google.android.gms.cast.framework.CastContext
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import kotlin.math.roundToInt
import nl.nrc.audio.R
import nl.selsaren.galnolia.Application
import nl.selsaren.pinchplayer.player.PacedAudioTrack
import nl.selsaren.pinchplayer.player.SessionBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import podcast.awaitPlayer
import podcast.back
import podcast.click
import podcast.drag
import podcast.playerEpisode
import podcast.started
import podcast.tap
import podcast.tapId
import podcast.tapLink
import podcast.view
import start.Device
import start.GooglePlayServices
import java.time.Duration

/** The episode screen with its player, reached from a podcast's episode list, for a user who hasn't paid, on a device with Google Play services (Cast). */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "h1400dp", application = Application::class,
    shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class, PacedAudioTrack::class, GooglePlayServices::class]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EpisodeDetailsTest {
    /**
     * `data + (...)` and `it + ("paid_product" to false)` return new maps, so the loaded data
     * isn't changed. An existing paid_product key is overwritten.
     */
    @Suppress("UNCHECKED_CAST")
    private val backend = AudioBackend(AudioBackend.load().let { data ->
        data + ("accounts" to (data["accounts"] as List<Map<String, Any?>>).map { it + ("paid_product" to false) })
    }).start()
    private val device = Device(backend.baseUrl).login()

    @After
    fun stop() {
        device.stop()
        backend.stop()
    }

    /**
     * Each step taps visible text, so the labels must match the backend's data: the discover tab,
     * then the podcast, then the episode row.
     */
    private fun open(episode: String) = device.launch().tap("Ontdek").tap("Ochtendnieuws").tap(episode)

    /**
     * Looks controls up inside the player view only. A view with the same id elsewhere, such as a
     * podcast page's playButton, is not picked.
     */
    private fun control(id: Int) = device.view<View>(R.id.player).findViewById<View>(id)

    private fun label(id: Int) = (control(id) as TextView).text

    /**
     * Reads the position from the shared PlaybackConnection instance. The !! fails the test if no
     * connection exists yet.
     */
    private fun position() = PlaybackConnection.instance!!.currentPosition

    @Test
    fun `the player plays the episode, which is tracked, and pauses, seeks, winds, and cycles the speed, which is saved, and the sleep timer`() {
        open("Woensdag: de storm")
        control(R.id.playButton).performClick()
        awaitPlayer(STATE_PLAYING)
        // playerEpisode gives the id as a string. The last episode_play analytics event carries
        // the same id, 103, as an int.
        assertEquals("103", playerEpisode())
        assertEquals(103, Firebase.analytics.events.last { it.first == "episode_play" }.second!!.getInt("episode"))
        control(R.id.playButton).performClick()
        // A pause right after playback starts should leave the position under 1000 ms.
        assertTrue(awaitPlayer(STATE_PAUSED).position < 1000)

        val bar = control(R.id.seekBar) as SeekBar
        // The check below relies on one progress step equalling 10 ms of audio. For example,
        // progress 25 must give a position of 250 ms.
        device.drag(bar, bar.width / 4f, 0f)
        assertEquals(bar.progress * 10L, position())
        device.tap(control(R.id.rewindButton))
        // Rewinding from that early position stops at 0 rather than going negative.
        assertEquals(0L, position())
        device.tap(control(R.id.fastForwardButton))
        assertTrue(position() > 900) // the service's increment passes the episode's end

        device.tap(control(R.id.speedButton))
        // One tap moves the speed to 1.2x. The label and the value stored in UserSettings must
        // agree.
        assertEquals("1.2x" to 1.2f, label(R.id.speedButton) to GlobalContext.get().get<UserSettings>().getPlaybackSpeed())
        device.tap(control(R.id.sleepTimerButton))
        assertEquals("Einde aflevering", label(R.id.sleepTimerButton))
    }

    /** Plays the podcast whose newest episode is a minute long, and opens that episode's screen from the mini player, for [seconds] of the clock. */
    private fun playLongEpisode(seconds: Int) {
        // Starts the podcast from the play button on its page, then opens the playing episode (202
        // in the tests below) through the mini player's title.
        click(device.launch().tap("Ontdek").tap("De wetenschapsbijlage").view<View>(R.id.playButton))
        awaitPlayer(STATE_PLAYING)
        click(device.view("Het geheugen van bijen"))
        // Each of the seconds × 10 rounds moves the main looper 100 ms of clock time forward and
        // sleeps 20 ms of real time, so work off the looper can keep up. For example, 12 seconds
        // gives 120 rounds, about 2.4 s of real time.
        repeat(seconds * 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
    }

    @Test
    fun `while the episode plays its position advances on the screen and in the mini player, and its progress is saved, apart from the next episode's`() {
        playLongEpisode(12)
        val mini = device.view<ProgressBar>(R.id.progress)
        // Turns a label such as "-0:47" into seconds: the minus is dropped and m:ss becomes 0 × 60
        // + 47 = 47.
        fun seconds(id: Int) = label(id).removePrefix("-").split(":").let { it[0].toInt() * 60 + it[1].toInt() }
        // After 12 s of a 60 s episode, the ranges leave slack for the stepping: 12 to 14 elapsed,
        // 45 to 48 remaining.
        assertTrue(seconds(R.id.elapsedTime) in 12..14 && seconds(R.id.remainingTime) in 45..48)
        assertTrue((control(R.id.seekBar) as SeekBar).progress >= 20 && mini.progress >= 20)
        // timeLeft is in seconds and is read back from the backend through the API. About 60 − 12
        // leaves 48 to 50.
        val saved = runBlocking { GlobalContext.get().get<ApiService>().fetchEpisodeHistory() }.history.single { it.episodeId == 202 }
        assertTrue(saved.timeLeft in 48..50)

        // paused, wound on and played, paused again, then another episode played to its end: each keeps its own progress
        control(R.id.playButton).performClick()
        awaitPlayer(STATE_PAUSED)
        device.drag(control(R.id.seekBar), control(R.id.seekBar).width / 4f, 0f)
        control(R.id.playButton).performClick()
        awaitPlayer(STATE_PLAYING)
        control(R.id.playButton).performClick()
        val paused = awaitPlayer(STATE_PAUSED).position
        // back returns to the podcast page, and the other episode is started from its own screen.
        device.back().tap("Zwarte gaten")
        control(R.id.playButton).performClick()
        // STATE_STOPPED here means episode 201 played through to its end.
        awaitPlayer(STATE_STOPPED)
        val history = runBlocking { GlobalContext.get().get<ApiService>().fetchEpisodeHistory() }.history.associate { it.episodeId to it.timeLeft }
        // The time left for 202 is the remaining milliseconds rounded to whole seconds. For
        // example, a pause at 15_400 ms gives (60_000 − 15_400) / 1000 = 44.6, which rounds to 45.
        // Episode 201, played to its end, has 0.
        assertEquals(listOf(((60_000 - paused) / 1000.0).roundToInt(), 0), listOf(history[202], history[201]))
    }

    @Test
    fun `a Cast session takes the playing queue at its item and position, goes on to the next episode at one's end, and its end gives playback back to the phone`() {
        playLongEpisode(2)
        // The ExoPlayer position before Cast takes over. The Cast player must start at exactly
        // this point.
        val position = device.service.exoPlayer.currentPosition

        // a Cast device chosen in the route chooser
        val cast = CastContext.getSharedInstance(device.app).apply { hasSession = true }
        val castPlayer = device.service.castPlayer!!
        assertSame(castPlayer, device.service.currentPlayer)
        // loadedStart pairs the queue index of the item to start with the position handed to the
        // Cast player.
        val (index, start) = castPlayer.loadedStart
        // The audio url is the backend's base url with its api/ suffix removed, followed by
        // audio/202.wav.
        val audio = "${backend.baseUrl.removeSuffix("api/")}audio/202.wav"
        assertEquals(audio, castPlayer.loadedItems[index].media.contentId)
        assertTrue(position > 0)
        assertEquals(position, start)
        // ExoPlayer is left idle, so only the Cast device plays.
        assertEquals(Player.STATE_IDLE, device.service.exoPlayer.playbackState)

        // the screen and the mini player follow the Cast device: their position moves on while it plays, and pause holds it
        shadowOf(Looper.getMainLooper()).idle()
        val mini = device.view<ProgressBar>(R.id.progress)
        val (elapsed, miniProgress) = label(R.id.elapsedTime).toString() to mini.progress
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The elapsed labels are compared as strings. This holds while both labels keep the same
        // m:ss width.
        assertTrue(label(R.id.elapsedTime).toString() > elapsed && mini.progress > miniProgress)
        control(R.id.playButton).performClick()
        val paused = awaitPlayer(STATE_PAUSED).position
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After two more seconds while paused, the Cast position still equals the paused one, so
        // pause holds the position.
        assertTrue(paused > start && castPlayer.currentPosition == paused)

        // wound on to 0:55, the episode plays to its end on the Cast device, where the screen stops, and the podcast's next episode plays there
        device.drag(control(R.id.seekBar), control(R.id.seekBar).width * 0.42f, 0f)
        control(R.id.playButton).performClick()
        val next = audio.replace("202.wav", "201.wav")
        val shown = mutableListOf<String>()
        // Records the shown times after each idle step until the player reports episode 201, so
        // every label along the way can be checked.
        idleUntil { shown += "${label(R.id.elapsedTime)} / ${label(R.id.remainingTime)}"; playerEpisode() == "201" }
        // Some frame must show -0:00 remaining, and none may pass 1:01 elapsed. For example, "1:00
        // / -0:00" sorts below "1:01" as a string, so a label stopped at the end passes.
        assertTrue(shown.any { it.endsWith("/ -0:00") } && shown.none { it >= "1:01" })
        // The item at the Cast player's new start index is the next episode's audio.
        assertEquals(next, castPlayer.loadedItems[castPlayer.loadedStart.first].media.contentId)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Zwarte gaten", (mini.parent as View).findViewById<TextView>(R.id.title).text)
        assertTrue(castPlayer.playWhenReady && castPlayer === device.service.currentPlayer)
        val end = castPlayer.currentPosition

        // Ending the Cast session hands playback back. ExoPlayer becomes the current player with
        // the same item, at or past the Cast position, and still set to play.
        cast.hasSession = false
        assertSame(device.service.exoPlayer, device.service.currentPlayer)
        assertEquals(next, device.service.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString())
        assertTrue(device.service.exoPlayer.currentPosition >= end && device.service.exoPlayer.playWhenReady)
        awaitPlayer(STATE_PLAYING)
        // Episode 202, played out on the Cast device, is saved on the backend with no time left.
        assertEquals(0, runBlocking { GlobalContext.get().get<ApiService>().fetchEpisodeHistory() }.history.single { it.episodeId == 202 }.timeLeft)
    }

    @Test
    fun `a pay-walled episode opens the paywall instead of playing, and so does its download option`() {
        open("Dinsdag: het vaccin")
        click(control(R.id.playButton))
        // The paywall url arrives as the data of the started activity, and nothing is loaded in
        // the player.
        assertEquals(Uri.parse("https://audio.example/abonneren"), device.started().data)
        assertNull(playerEpisode())

        // The options sheet is opened through the inner view of the optionMore row.
        device.tap(device.view<View>(R.id.optionMore).findViewById(R.id.view))
        click(device.view("Downloaden"))
        assertEquals(Uri.parse("https://audio.example/abonneren"), device.started().data)
    }

    @Test
    fun `the screen shows the episode with its podcast, its description's link, related episodes, star and follow buttons`() {
        open("Maandag: de verkiezingen")
        assertEquals("Ochtendnieuws", device.view<View>(R.id.contentTitle).findViewById<TextView>(R.id.title).text)
        // tapLink taps the link inside the description's text, and its url is what the started
        // intent carries.
        tapLink(device.view(R.id.contentDescription))
        assertEquals(Uri.parse("https://audio.example/verkiezingen"), device.started().data)

        // settle lets the screen finish before the star and follow taps. Both results are checked
        // on the backend: episode 101 in the "Bewaard" playlist and podcast 11 among the
        // subscriptions.
        device.settle().tap(device.view<View>(R.id.optionStarred).findViewById(R.id.view)).tapId(R.id.subscribeButton)
        val api = GlobalContext.get().get<ApiService>()
        assertEquals(listOf(101), runBlocking { api.fetchAllPlaylists() }.items.single { it.title == "Bewaard" }.entity.playlistEpisodeIds)
        assertEquals("Volgend" to listOf(11), device.view<TextView>(R.id.subscribeButton).text to runBlocking { api.fetchSubscribedPodcasts() }.map { it.podcastId })

        // Tapping a related episode's title makes it the player's track.
        device.tap("Woensdag: de storm")
        assertEquals("Woensdag: de storm", device.view<TextView>(R.id.trackTitle).text)
    }
}
