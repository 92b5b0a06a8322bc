/*
 * Tests the view models around playback against a real player service. The service is created by
 * hand and its binder is registered with the shadow application, so PlaybackConnection binds to
 * it. Its media session is also handed to SessionBridge. Every navigation event is collected on
 * the repositories' scope into a locked list, which navigation() consumes in order. Tests load or
 * play episodes through the connection and wait with idleUntil for the player or the store to
 * reach the expected state. Teardown destroys the service, clears the static connection instance
 * and stops the repositories.
 */
package app.player

import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.asLiveData
import androidx.media.MediaBrowserServiceCompat
import app.common.UiMessage
import app.core.ResourceStatus
import app.feed.ContentItem
import app.main.MainViewModel
import app.main.NavigationAction
import app.navigation.Navigator
import app.navigation.NavigatorImpl
import app.playback.PlaybackConnection
import app.playlist.AppRepository
import app.playlist.PlaylistApi
import app.playlist.Repositories
import app.playlist.UserRepository
import app.playlist.UserSettings
import app.playlist.await
import app.playlist.idleUntil
import app.playlist2.PlaylistViewModel
import app.podcast.options.DownloadState
import app.podcast.options.EpisodeOption
import app.tracking.EventTracker
import app.ui.bindings.ScreenViewModel
import episode.EpisodeDetailsViewModel
import episode.EpisodeOptionsViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.ContentKind
import nl.selsaren.galnolia.data.local.LayoutItem
import nl.selsaren.galnolia.modules.ContentServiceFactory
import nl.selsaren.galnolia.modules.CoreModule3
import nl.selsaren.galnolia.modules.DataModule
import nl.selsaren.galnolia.modules.DataModule2
import nl.selsaren.galnolia.modules.DataModule3
import nl.selsaren.galnolia.modules.StatsModule
import nl.selsaren.galnolia.modules.syncModule
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.ui.player.PlaybackState
import nl.selsaren.pinchplayer.player.PlayerStreamService
import nl.selsaren.pinchplayer.player.SessionBridge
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
import player.PaywallManager
import player.PlaybackController
import player.PlaybackStore
import queue.QueueProgression
import queue.SimpleQueueLoader

/**
 * The view models that follow or drive the player, on the app's player definitions (DataModule3, CoreModule3,
 * DataModule2 and DataModule) and the player service, as in PlayerStreamServiceTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SessionBridge.Session::class, SessionBridge.Controller::class, SessionBridge.Controls::class])
class PlayerViewModelsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The player module definitions are combined with one extra module binding the paywall
     * manager, the event tracker and the sync definition.
     */
    private val repos = Repositories(DataModule3.dataModule3, CoreModule3.coreModule3, DataModule2.dataModule, DataModule.module, module {
        single<PaywallManager>(definition = ContentServiceFactory)
        single<EventTracker>(definition = StatsModule)
        single(definition = syncModule)
    })
    /**
     * onCreate is called directly on the built service, so its media session exists before the
     * init block reads it.
     */
    private val service = Robolectric.buildService(PlayerStreamService::class.java).get().apply { onCreate() }
    private val connection = repos.get<PlaybackConnection>()
    private val player = repos.get<PlaybackController>()
    private val store = repos.get<PlaybackStore>()
    private val users = repos.get<UserRepository>()
    private val navigator = repos.get<Navigator>()
    private val actions = mutableListOf<NavigationAction>()

    init {
        // The service's platform media session is stored in SessionBridge, which the shadows in
        // the @Config annotation belong to.
        SessionBridge.session = service.mediaSession.mediaSession as MediaSession
        // Robolectric hands this binder to any bindService call for PlayerStreamService, so the
        // connection reaches this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlayerStreamService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        // Tests start only after the connection has a media controller.
        idleUntil { connection.mediaController != null }
        // Events arrive on the repositories' scope while the test thread reads the list, so both
        // sides lock it.
        repos.scope.launch { navigator.events().collect { synchronized(actions) { actions += it } } }
    }

    @After
    fun stop() {
        service.onDestroy()
        // The static instance is cleared so the next test's connection is not found already set.
        PlaybackConnection.instance = null
        repos.stop()
    }

    private fun signIn() = runBlocking {
        users.login(Repositories.EMAIL, Repositories.PASSWORD)
        // Playlists are refreshed after login, so the playlist and its episodes are stored before
        // tests read them.
        repos.get<PlaylistApi>().refreshPlaylists()
    }

    /** Loads [id] in the player without playing it, as the last active episode is. */
    private fun load(id: Int) {
        connection.prepareEpisode(id.toString())
        // A load is complete once the state is paused and the current item's media id equals the
        // episode id.
        idleUntil { connection.currentState.state == PlaybackStateCompat.STATE_PAUSED && connection.currentItem?.description?.mediaId == "$id" }
    }

    /** The navigation asked for since the last call. */
    private fun navigation(): NavigationAction {
        idleUntil { synchronized(actions) { actions.isNotEmpty() } }
        // Actions are taken oldest first, and each call consumes exactly one.
        return synchronized(actions) { actions.removeAt(0) }
    }

    /**
     * The view model is returned only after its episode has loaded successfully.
     */
    private fun episodeDetails(id: Int, behaviour: QueueBehaviour) = EpisodeDetailsViewModel(
        id, behaviour, repos.get(), users, player, repos.get(), navigator, repos.get(), repos.get(), repos.get(), repos.get(), store, repos.get()
    ).also { it.episodeLiveData.await { resource -> resource.status == ResourceStatus.SUCCESS } }

    @Test
    fun `the mini player shows the loaded episode and opens it keeping the queue`() {
        val mini = PlayerViewModel(player, navigator, repos.get())
        load(201)

        // The test waits for the state of episode 201 specifically, since earlier states may
        // describe no item.
        val state = mini.uiState.await { it.itemId == 201 }
        assertEquals(PlaybackState.PAUSED, state.playbackState)
        assertEquals(201, mini.episode.await { it != null }!!.id)
        mini.openCurrentEpisode()
        // Opening the mini player's episode asks for details with the shared-link queue behaviour.
        assertEquals(NavigationAction.GoToEpisodeDetails(201, QueueBehaviour.SHARED_LINK_EPISODE_QUEUE), navigation())
    }

    @Test
    fun `episode details cycles the speed, and plays its episode with the queue its behaviour names`() {
        signIn()
        val fromPlaylist = episodeDetails(201, QueueBehaviour.PLAYLIST)
        val settings = repos.get<UserSettings>()
        // Starting from 1.5, each toggle steps the speed: 1.5 goes to 2.0, then 2.0 goes to 0.8.
        settings.setPlaybackSpeed(1.5f)
        fromPlaylist.onPlayerClickEvent(PlayerAction.TogglePlaybackAction)
        idleUntil { settings.getPlaybackSpeed() == 2.0f }
        fromPlaylist.onPlayerClickEvent(PlayerAction.TogglePlaybackAction)
        idleUntil { settings.getPlaybackSpeed() == 0.8f }

        // From a PLAYLIST view model, playing sets the stored load state to a QueueProgression.
        fromPlaylist.onPlayerClickEvent(PlayerAction.NextAction)
        idleUntil { runBlocking { store.loadState() } is QueueProgression }
        // The test waits for 201 to be the player's episode before the second view model plays.
        player.episodeFlow.asLiveData().await { it?.id == 201 }
        // With ALL_EPISODES, the stored state becomes a SimpleQueueLoader instead.
        episodeDetails(101, QueueBehaviour.ALL_EPISODES).onPlayerClickEvent(PlayerAction.NextAction)
        idleUntil { runBlocking { store.loadState() } is SimpleQueueLoader }
    }

    @Test
    fun `a pay-walled episode opens the paywall instead of playing or downloading`() {
        // This test does not sign in. Playing episode 102 emits a paywall navigation, not
        // playback.
        episodeDetails(102, QueueBehaviour.ALL_EPISODES).onPlayerClickEvent(PlayerAction.NextAction)
        assertEquals(NavigationAction.GoToPaywall("https://audio.example/abonneren"), navigation())

        val options = EpisodeOptionsViewModel(102, repos.get(), users, repos.get(), repos.get(), repos.get(), navigator, repos.get(), repos.get(), store)
        options.episode.await { it.status == ResourceStatus.SUCCESS }
        // Toggling the download of the same episode asks to open the same address as a URL.
        options.optionClicked(EpisodeOption.ToggleDownload())
        assertEquals(NavigationAction.GoToUrl("https://audio.example/abonneren"), navigation())
        // Nothing was loaded in the player along the way.
        assertTrue(connection.currentItem == null)
    }

    @Test
    fun `episode options star an episode and mark it listened`() {
        signIn()
        val options = EpisodeOptionsViewModel(103, repos.get(), users, repos.get(), repos.get(), repos.get(), navigator, repos.get(), repos.get(), store)
        options.episode.await { it.status == ResourceStatus.SUCCESS }

        // Starring starts from the Idle state and is complete when starredState reaches Finished.
        options.optionClicked(EpisodeOption.ToggleStarred(DownloadState.Idle))
        options.starredState.await { it == DownloadState.Finished }
        options.optionClicked(EpisodeOption.MarkListened())
        assertEquals(UiMessage.Toast2(R.string.episode_marking_listened_succeeded), options.messages.await().content)
    }

    @Test
    fun `the playlist shows its loaded episode and which are starred, and plays itself as the queue`() {
        signIn()
        load(201)
        val playlist = PlaylistViewModel(navigator, player, repos.get(), users, repos.get(), repos.get(), repos.get(), repos.get(), repos.get(), store, repos.get())

        // The test waits until the loaded episode shows a playback state. In the expected list,
        // 101 has none and 201 is paused.
        val episodes = playlist.playlistUiState.await { state -> state.playlistWithEpisodes.episodes.any { it.playbackState != PlaybackState.NONE } }
            .playlistWithEpisodes.episodes
        assertEquals(listOf(101 to PlaybackState.NONE, 201 to PlaybackState.PAUSED), episodes.map { it.item.id to it.playbackState })
        // Playing the first playlist episode makes the playlist the player's queue.
        runBlocking { playlist.startOrPausePlayback(episodes.first()) }
        assertTrue(runBlocking { playlist.isPlaylistQueued() })
    }

    @Test
    fun `a link opens the tab that shows its content, or else its content`() {
        // The bootstrap is fetched first because the tabs are read from what it stored.
        val tabs = runBlocking { repos.get<AppRepository>().run { fetchAndStoreBootstrap(); getTabs() } }
        val main = MainViewModel(repos.get(), navigator, repos.get(), repos.get(), repos.get(), repos.get(), player)
        main.bottomTabs.await()

        main.onItemClicked(tabs[2], QueueBehaviour.SHARED_LINK_EPISODE_QUEUE)
        assertEquals(NavigationAction.GoToBottomNavTabIndex(2), navigation())
        // A copy of tab 0 recast as podcast 12 has no tab of its own, so it opens the podcast's
        // series.
        main.onItemClicked(tabs[0].copy(entityType = ContentKind.PODCAST, entityId = 12), QueueBehaviour.SHARED_LINK_EPISODE_QUEUE)
        assertEquals(NavigationAction.GoToPodcastSeries(12), navigation())
    }

    @Test
    fun `the screen of the user's podcasts loads again when they follow one`() {
        signIn()
        val screen = ScreenViewModel(3, repos.get(), users, navigator, repos.get(), repos.get(), repos.get(), player, repos.get(), store, repos.get())
        // Only link items with a positive podcast id are compared with ids, in their on-screen
        // order.
        fun followed(ids: List<Int>) = screen.screenDetails.await { resource ->
            resource.data?.filterIsInstance<LayoutItem.WeldaLinItem>()?.map { it.item.podcastId }?.filter { it > 0 } == ids
        }
        followed(emptyList())

        // Following podcast 12 makes the screen reload until it lists that podcast.
        runBlocking { users.subscribePodcast(12) }
        followed(listOf(12))
    }
}
