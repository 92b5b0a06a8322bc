/*
 * Downloads episode audio through DownloadControllerImpl into ExoPlayer's SimpleCache. Koin is
 * started with the core module plus an HTTP client, dispatchers and the database, and the network
 * is marked validated before it starts. The controller sends service intents that deliverToService
 * passes to one AudioDownloadService built on first use. The test-local idleUntil then runs the
 * main looper until the tracker and the cache files show the result. The overview test skips the
 * service and adds requests to the download manager itself.
 */
package app.playlist

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import analytics.FirebaseTracker
import app.download.ui.DownloadOverviewViewModel
import app.feed.ContentItem
import app.feed.EpisodeAudio
import audio.mapping.toDomainEpisode
import backend.AudioBackend
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import android.net.Uri
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import download.tracker.DownloadTracker
import flowprefs.CoroutineDispatchers
import flowprefs.StoppedPredicate
import java.io.File
import java.time.ZonedDateTime
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.data.local.StreamProvider
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import nl.selsaren.galnolia.modules.CoreModule3
import nl.selsaren.galnolia.modules.DatabaseDefinition
import nl.selsaren.galnolia.player.download.AudioDownloadService
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** Downloads through the app's controller, the player library's download service and ExoPlayer's download manager. */
@RunWith(RobolectricTestRunner::class)
class DownloadControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = AudioBackend().start()

    /**
     * Initializers and init blocks run in declaration order, so the network is marked validated
     * before Koin and the controller are created.
     */
    init {
        // the device is online
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * The next test can start Koin again only because teardown calls stopKoin.
     */
    private val koin = startKoin {
        androidContext(app)
        modules(CoreModule3.coreModule3, module {
            single(named("DEFAULT_OK_HTTP_CLIENT")) { OkHttpClient() }
            single { CoroutineDispatchers() }
            single(definition = DatabaseDefinition)
        })
    }.koin
    private val tracker = koin.get<DownloadTracker>()
    private val cache = koin.get<SimpleCache>()
    private val controller = DownloadControllerImpl(app, StoppedPredicate())
    /**
     * If the base URL ends in "api/", that suffix is replaced by "audio/101.wav" on the same host.
     */
    private val url = backend.baseUrl.removeSuffix("api/") + "audio/101.wav"
    private val episode = ContentItem.Episode(
        101, "guid-101", "Maandag: de verkiezingen", ZonedDateTime.now(), ZonedDateTime.now(), 11, "", "", null, "",
        StreamProvider.NONE, EpisodeAudio(url, 1.seconds), null, null, "", "", null, null, null, ""
    )

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * The service is built and created on the first delivery, then reused, so later intents reach
     * the same running instance.
     */
    private var service: ServiceController<AudioDownloadService>? = null

    /** Hands the intent the controller sent to the download service, started once, as the system would. */
    private fun deliverToService() {
        // nextStartedService takes the oldest intent the application started, so each call handles
        // one controller request.
        val intent = shadowOf(app).nextStartedService
        assertEquals(AudioDownloadService::class.java.name, intent.component?.className)
        val running = service ?: Robolectric.buildService(AudioDownloadService::class.java).create().also { service = it }
        // This passes the intent with flags 0 and start id 1, as the system would.
        running.withIntent(intent).startCommand(0, 1)
    }

    /** The cached audio in the app's storage directory. */
    private fun audioFiles() = koin.get<File>().walk().filter { it.name.endsWith(".exo") }.toList()

    /**
     * Each round advances the main looper by 10 ms and sleeps 5 ms of real time, so work on other
     * threads can post back. After 10 seconds the final check fails with "timed out".
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun anEpisodeIsDownloadedIntoTheCacheAndRemoved() {
        runBlocking { controller.addDownload(episode) }
        deliverToService()
        idleUntil { 101 in tracker.getDownloadedItems() }
        // After the download, the cache holds 8044 bytes for the URL.
        assertEquals(8044L, cache.getCachedBytes(url, 0, Long.MAX_VALUE))
        assertTrue(audioFiles().isNotEmpty())

        runBlocking { controller.removeDownload("101") }
        deliverToService()
        // Removal is complete only when the tracker has dropped 101 and the files are deleted.
        idleUntil { 101 !in tracker.getDownloadedItems() && audioFiles().isEmpty() }
        // The cache reports no bytes left for the URL.
        assertEquals(0L, cache.getCachedBytes(url, 0, Long.MAX_VALUE))
    }

    @Test
    fun theOverviewListsTheDownloadedEpisodesTheNewestDownloadFirst() {
        val episodes = koin.get<NrcDatabase>().episodeDao()
        // The copy gets id 103 and its own audio URL, with 101 replaced by 103.
        val next = episode.copy(id = 103, audio = EpisodeAudio(url.replace("101", "103"), 1.seconds))
        runBlocking { episodes.insertAll(listOf(episode, next).map { it.toDomainEpisode() }) }
        val overview = DownloadOverviewViewModel(tracker, controller, episodes, FirebaseTracker(Firebase.analytics))

        // the download manager downloads them, as the download service has it do
        val downloads = koin.get<DownloadManager>().apply { resumeDownloads() }
        for (download in listOf(episode, next)) {
            // The request id is the episode id as a string, which the tracker reports as an Int.
            downloads.addDownload(DownloadRequest.Builder("${download.id}", Uri.parse(download.audio.url)).build())
            // Each download must finish before the next is added, so 103 is the newer download.
            idleUntil { download.id in tracker.getDownloadedItems() }
        }

        // 103 was downloaded last, so it is listed first.
        assertEquals(listOf(103, 101), overview.downloadedEpisodes.await { it.size == 2 }.map { it.item.id })
    }
}
