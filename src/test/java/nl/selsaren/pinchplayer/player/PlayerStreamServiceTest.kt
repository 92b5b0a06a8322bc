/*
 * Tests the media player service end to end under Robolectric. The service is created directly and
 * its binder is registered for bindService. The app's PlaybackConnection binds to it and reports
 * to an observer that records every session state and each media id that starts playing. Transport
 * controls reach the session through SessionBridge's shadows. Each test drives playback through
 * the connection, the controller, a stored queue, the sleep timer or a MediaBrowser. It then steps
 * the main looper with idleUntil until the expected state appears. After each test the service,
 * the connection's static instance and the Koin graph are cleared.
 */
package nl.selsaren.pinchplayer.player

import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.feed.EpisodeProgress
import app.navigation.Navigator
import app.navigation.NavigatorImpl
import app.playback.PlaybackConnection
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.Repositories
import app.playlist.UserRepository
import app.sleeptimer.SleepTimer
import app.sleeptimer.SleepTimerImp
import app.sleeptimer.SleepTimerSetting
import app.tracking.AdjustEventTracker
import app.tracking.EventTracker
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import nl.selsaren.galnolia.modules.AppScopeFactory
import nl.selsaren.galnolia.modules.ContentServiceFactory
import nl.selsaren.galnolia.modules.CoreModule3
import nl.selsaren.galnolia.modules.DataModule3
import nl.selsaren.galnolia.modules.ServiceRepositoryFactory
import nl.selsaren.galnolia.modules.playbackModule
import nl.selsaren.galnolia.modules.sessionModule
import nl.selsaren.galnolia.modules.syncModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.MediaItemsSource
import player.PaywallManager
import player.PlaybackController
import player.PlaybackStore
import queue.QueueFactory
import java.time.Duration

/**
 * The player service with ExoPlayer and the app's player module, reached through the app's connection and playback
 * controller, playing the backend stand-in's audio; the app's player definitions are those of DataModule3, and of
 * DataModule2 and CoreModule for the queue, sleep timer, paywall, progress and events.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
class PlayerStreamServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The data and core modules are combined with single definitions that bind each interface to
     * the app's own definition function. Every repos.get below resolves through these.
     */
    private val repos = Repositories(DataModule3.dataModule3, CoreModule3.coreModule3, module {
        single<PlaybackStore>(definition = playbackModule)
        single<SleepTimer>(definition = AppScopeFactory)
        single<QueueFactory>(definition = ServiceRepositoryFactory)
        single<PaywallManager>(definition = ContentServiceFactory)
        single<EventTracker> { AdjustEventTracker() }
        single(definition = sessionModule)
        single(definition = syncModule)
        single<Navigator> { NavigatorImpl() }
    })
    // made without idling the main looper, so that the app's connection binds once the service is there to bind
    private val service = Robolectric.buildService(PlayerStreamService::class.java).get().apply { onCreate() }
    /**
     * The same component name is used to register the service's binder in init and to connect the
     * MediaBrowser in the browser test.
     */
    private val component = ComponentName(app, PlayerStreamService::class.java)
    private val connection = repos.get<PlaybackConnection>()
    private val player = repos.get<PlaybackController>()
    private val users = repos.get<UserRepository>()

    /** The media ids that played, in order, and each state the session took. */
    private val played = mutableListOf<String>()
    /**
     * Appended in arrival order. playThenPause uses the list's size to look only at states that
     * came after its commands.
     */
    private val states = mutableListOf<PlaybackStateCompat>()
    /**
     * An id is recorded only on STATE_PLAYING, and only when it differs from the last recorded
     * one. For example, PLAYING 101, PAUSED, PLAYING 101, PLAYING 103 records [101, 103].
     */
    private val observer = object : MediaItemsSource {
        var connected = false
        override fun onConnectedChanged(player: PlaybackConnection, isConnected: Boolean) { connected = isConnected }
        override fun onMetadataChanged(player: PlaybackConnection, metadata: MediaMetadataCompat?) = Unit
        override fun onPositionChanged(player: PlaybackConnection, position: Long, duration: Long) = Unit
        override fun onError(player: PlaybackConnection, error: Throwable?) = Unit
        override fun onPlaybackStateChanged(player: PlaybackConnection, state: PlaybackStateCompat) {
            states += state
            val id = player.currentItem?.description?.mediaId
            if (state.state == PlaybackStateCompat.STATE_PLAYING && id != null && played.lastOrNull() != id) played += id
        }
    }

    init {
        // Controls dispatch to SessionBridge.session, so it must be set before any transport
        // control is used. getMediaSession returns Object, hence the cast to the framework
        // session.
        SessionBridge.session = service.mediaSession.mediaSession as MediaSession
        // With this registration, any bindService call for the component receives the binder the
        // service returns for the media browser action.
        shadowOf(app).setComponentNameAndServiceForBindService(
            component, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        // The observer is added before waiting, so its connected flag can flip when the binding
        // completes.
        connection.addObserver(observer)
        idleUntil { observer.connected }
    }

    @After
    fun stop() {
        // The service is destroyed first. Then the static connection instance is cleared so it
        // does not carry into the next test.
        service.onDestroy()
        PlaybackConnection.instance = null
        repos.stop()
    }

    /**
     * Polls for up to 10 s of wall time. Each round advances the main looper by 10 ms of virtual
     * time and sleeps 5 ms of real time so that threads off the looper can make progress. A final
     * assert reports the recorded states, the played ids and the current state if the condition
     * still fails.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue("timed out: ${states.map { it.state }} $played ${connection.currentState}", condition())
    }

    /** Runs [commands], which start playback and pause it again before the short audio ends, and waits for the pause. */
    /** The session's paused state that follows its playing one (Robolectric's audio track may end the item after it). */
    private fun playThenPause(commands: () -> Unit): PlaybackStateCompat {
        val before = states.size
        commands()
        var paused: PlaybackStateCompat? = null
        idleUntil {
            val after = states.drop(before)
            // Finds the first PLAYING or BUFFERING state, then the first PAUSED after it. For
            // example, [BUFFERING, PLAYING, PAUSED] gives playing = 0 and then PAUSED. If playing
            // is -1, the playing >= 0 check keeps paused null.
            val playing = after.indexOfFirst { it.state == PlaybackStateCompat.STATE_PLAYING || it.state == PlaybackStateCompat.STATE_BUFFERING }
            paused = after.drop(playing + 1).firstOrNull { playing >= 0 && it.state == PlaybackStateCompat.STATE_PAUSED }
            paused != null
        }
        // This cannot be null here, because idleUntil asserts the condition before returning.
        return paused!!
    }

    private fun stopped() = connection.currentState.state == PlaybackStateCompat.STATE_STOPPED

    @Test
    fun anEpisodePlaysToItsEnd() {
        connection.playEpisode("101")
        idleUntil { stopped() }
        assertEquals(listOf("101"), played)
        assertEquals("Maandag: de verkiezingen", connection.currentItem?.description?.title)
        // At the end the position is 1000 ms. The pause tests use this same figure as the bound a
        // pause must come before.
        assertEquals(1000L, connection.currentPosition)
    }

    @Test
    fun seekSpeedPlayAndPauseChangeTheSessionState() {
        // Prepare leaves the episode paused, so the seek and the speed change are applied before
        // playback starts.
        connection.prepareEpisode("103")
        idleUntil { connection.currentState.state == PlaybackStateCompat.STATE_PAUSED }
        connection.seekTo(600)
        idleUntil { connection.currentState.position == 600L }
        connection.mediaController!!.transportControls.setPlaybackSpeed(1.5f)
        idleUntil { connection.currentState.extras?.getFloat(MediaSessionConnector.EXTRAS_SPEED) == 1.5f }
        // Play and pause are sent back to back. The paused position must be at or after the seek
        // point of 600 and before the end at 1000.
        val paused = playThenPause { connection.play(); connection.pause() }
        assertTrue(paused.position in 600L until 1000L)
    }

    @Test
    fun atAnEpisodesEndTheQueuePlaysTheNextAllowedOnePastAPayWalledOne() {
        // Storing a queue for podcast 11 starts playback. 102 is skipped, which PaywallManagerTest
        // shows is pay-walled for a signed-out user, so 103 follows 101.
        runBlocking { repos.get<PlaybackStore>().saveEpisodeState(null, repos.get<QueueFactory>().createPodcastQueue(11, false)) }
        idleUntil { played.lastOrNull() == "103" && stopped() }
        assertEquals(listOf("101", "103"), played)
    }

    @Test
    fun stopAfterThisEpisodeEndsPlaybackWithTheEpisode() {
        val timer = repos.get<SleepTimer>()
        // One step of cycleSetting gives the setting this test expects. Once the episode ends, the
        // timer must also fall back to Off.
        timer.cycleSetting()
        runBlocking { repos.get<PlaybackStore>().saveEpisodeState(null, repos.get<QueueFactory>().createPodcastQueue(11, false)) }
        idleUntil { stopped() && runBlocking { timer.setting.first() } == SleepTimerSetting.Off }
        // One more second of looper time, so that a late start of the next item would still show
        // up in played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("101"), played)
        assertTrue(stopped())
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun theSleepTimerPausesPlaybackWhenItsTimeIsUp() {
        // A separate TestScope acts as the timer's clock. runCurrent starts the timer's coroutine
        // without moving time, and advanceUntilIdle skips its whole delay, so the pause comes
        // right after play and well before 1000 ms.
        val clock = TestScope()
        val timer = SleepTimerImp(clock, player)
        connection.prepareEpisode("101")
        idleUntil { connection.currentState.state == PlaybackStateCompat.STATE_PAUSED }
        timer.cycleSetting()
        timer.cycleSetting()
        clock.runCurrent()
        val paused = playThenPause { player.play(); clock.advanceUntilIdle() }
        assertEquals(SleepTimerSetting.Off, runBlocking { timer.setting.first() })
        assertTrue(paused.position < 1000L)
    }

    @Test
    fun theProgressOfAnEpisodeIsSavedAsItPlays() {
        runBlocking { users.login(Repositories.EMAIL, Repositories.PASSWORD) }
        player.playEpisode(runBlocking { repos.get<PodcastRepository>().getEpisode(201).first() }, true)
        // The wait ends once playback has stopped and the local progress for 201 shows no time
        // left.
        idleUntil { stopped() && runBlocking { users.getItemById(201) }?.timeLeft == 0 }
        // The history is fetched back from the backend, so an active id of 201 shows the progress
        // got there.
        runBlocking { users.fetchAndStoreEpisodeHistory() }
        assertEquals(201, runBlocking { users.activeEpisodeId().first() })
    }

    @Test
    fun anEpisodePlayedPastThreeQuartersIsReportedOnce() {
        val events = Firebase.analytics.events
        // Cleared first so only this test's events count. single below then requires exactly one
        // episode_played_75 event.
        events.clear()
        connection.playEpisode("202")
        idleUntil { stopped() && events.any { it.first == "episode_played_75" } }
        val (_, params) = events.single { it.first == "episode_played_75" }
        assertEquals(202, params!!.get("episode"))
        assertEquals("De wetenschapsbijlage", params.get("podcast"))
    }

    @Test
    fun theLastActiveEpisodeIsLoadedPausedOnceKnown() {
        runBlocking {
            users.login(Repositories.EMAIL, Repositories.PASSWORD)
            // This makes 302 the last active episode in the history. The connection should load it
            // and stay paused, and the empty played list proves it never started.
            users.processEpisodeProgress(EpisodeProgress(302, timeLeft = 1, durationSeconds = 1))
            users.fetchAndStoreEpisodeHistory()
        }
        idleUntil { connection.currentItem?.description?.mediaId == "302" }
        idleUntil { connection.currentState.state == PlaybackStateCompat.STATE_PAUSED }
        assertEquals(emptyList<String>(), played)
    }

    @Test
    fun aVoiceSearchForAPlaylistPlaysItsFirstEpisode() {
        runBlocking {
            users.login(Repositories.EMAIL, Repositories.PASSWORD)
            repos.get<PlaylistApi>().refreshPlaylists()
        }
        // The search reaches the session's dispatchPlayFromSearch through SessionBridge.Controls.
        // 101 is the first episode of the playlist the browser test finds first under the root.
        connection.mediaController!!.transportControls.playFromSearch("tijdlijn", null)
        idleUntil { played.isNotEmpty() }
        assertEquals(listOf("101"), played)
    }

    @Test
    fun mediaBrowsersSeeThePlaylistsAndTheirEpisodes() {
        runBlocking {
            users.login(Repositories.EMAIL, Repositories.PASSWORD)
            repos.get<PlaylistApi>().refreshPlaylists()
        }
        val children = mutableMapOf<String, List<MediaBrowserCompat.MediaItem>>()
        val browser = MediaBrowserCompat(app, component, MediaBrowserCompat.ConnectionCallback(), null)
        val subscription = object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, items: List<MediaBrowserCompat.MediaItem>) {
                children[parentId] = items
            }
        }
        browser.connect()
        idleUntil { browser.isConnected }
        // children is keyed by parent id, so each subscription is awaited by waiting for its own
        // key.
        browser.subscribe("/", subscription)
        idleUntil { "/" in children }
        val timeline = children.getValue("/").first()
        assertEquals(listOf("Tijdlijn", "Bewaard"), children.getValue("/").map { it.description.title })
        assertTrue(timeline.isBrowsable)
        browser.subscribe(timeline.mediaId!!, subscription)
        idleUntil { timeline.mediaId in children }
        assertEquals(listOf("101", "201"), children.getValue(timeline.mediaId!!).map { it.mediaId })
        assertTrue(children.getValue(timeline.mediaId!!).all { it.isPlayable })
        // Disconnected before stop destroys the service.
        browser.disconnect()
    }
}
