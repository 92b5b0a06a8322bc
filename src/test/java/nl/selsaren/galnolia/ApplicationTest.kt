/*
 * Starts the Application under Robolectric against a started AudioBackend and checks what its
 * start sets up: notification channels, the download cleanup work, the Koin graph, and a fresh
 * fetch when the app returns to the foreground. start must run before anything reads the
 * application, because it installs the key store, sets API_BASE_URL and clears any WorkManager
 * instance left over; RuntimeEnvironment.getApplication then creates the app. stop cancels the app
 * scope, stops Koin, clears the PlaybackConnection instance and the property, then stops the
 * backend.
 */
package nl.selsaren.galnolia

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.events.BlockDetailsViewModel
import app.feed.BlockInfo
import app.playback.PlaybackConnection
import app.playlist.PodcastRepository
import app.playlist.Repositories
import app.playlist.UserRepository
import app.playlist.idleUntil
import app.playlist2.PlaylistAddToViewModel
import app.playlist2.PlaylistEditViewModel
import app.playlist2.PlaylistMode
import app.playlist2.PlaylistOptionsViewModel
import app.playlist2.PlaylistTarget
import app.ui.bindings.ScreenViewModel
import backend.AudioBackend
import deeplink.DeepLinkViewModel
import episode.EpisodeDetailsViewModel
import episode.EpisodeOptionsViewModel
import howto.HowToViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.LayoutType
import nl.selsaren.galnolia.data.local.SectionLayout
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.work.AutomaticDownloadRemoveWork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import podcast.PodcastDetailsViewModel
import podcast.PodcastOptionsViewModel
import podcast.PodcastPreferencesOptionsViewModel
import podcast.PodcastSeriesViewModel
import prefs.SoftwareKeyStore
import java.time.Duration
import kotlin.reflect.KClass

/** The app as the manifest starts it, on the backend stand-in (the API_BASE_URL setting). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ApplicationTest {
    private val backend = AudioBackend().start()

    /** Starts the application: the device's key store, the setting, and no WorkManager an earlier start left. */
    private fun start(): android.app.Application {
        SoftwareKeyStore.install()
        System.setProperty("API_BASE_URL", backend.baseUrl)
        WorkManagerImpl.setDelegate(null)
        // sDefaultInstance is a private static field, so reflection is needed to reset it to null
        // before the new application starts.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        return RuntimeEnvironment.getApplication()
    }

    @After
    fun stop() {
        // getOrNull covers a test in which Koin never came up. The app scope is cancelled before
        // stopKoin, while it can still be resolved.
        GlobalContext.getOrNull()?.get<CoroutineScope>(named("APP_SCOPE"))?.cancel()
        stopKoin()
        PlaybackConnection.instance = null
        System.clearProperty("API_BASE_URL")
        backend.stop()
    }

    @Test
    fun `the app starts its graph, its notification channels and the cleanup of old downloads`() {
        val app = start()

        assertEquals(Application::class.java.name, app.applicationInfo.className)
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        // The channels must be exactly these two, in this order.
        assertEquals(listOf(app.getString(R.string.notification_channel_id_default), app.getString(R.string.notification_channel_id_new_episodes)), channels)
        // single fails if the unique work named RemoveDownloadsWork was enqueued zero times or
        // more than once.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("RemoveDownloadsWork").get().single()
        assertTrue(AutomaticDownloadRemoveWork::class.java.name in work.tags)
        assertNotNull(GlobalContext.getOrNull())
    }

    @Test
    fun `coming back to the app after it was stopped fetches the user's data again`() {
        start()
        // the provider the manifest names, which the system installs on a device
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "nl.nrc.audio.lifecycle-process")
        val users = GlobalContext.get().get<UserRepository>()
        runBlocking {
            users.login(Repositories.EMAIL, Repositories.PASSWORD)
            users.subscribePodcast(12)
            // Subscribing on the backend and then emptying the local table leaves a gap that only
            // a fresh fetch can fill.
            GlobalContext.get().get<NrcDatabase>().subscribedPodcastDao().deleteAll()
        }

        // Pausing and stopping an activity, then idling one second, lets the process lifecycle
        // reach stopped after its delayed dispatch. The new activity brings it back to started,
        // which is meant to trigger the fetch.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Robolectric.buildActivity(Activity::class.java).setup()

        // Keeps idling until the saved ids read from the local store equal podcast 12 again.
        idleUntil { runBlocking { users.watchSavedIds().first() } == listOf(12) }
    }

    @OptIn(KoinInternal::class)
    @Test
    fun `every definition of the app's modules builds its class with the parameters it takes`() {
        start()
        val koin = GlobalContext.get()
        // The podcast info is fetched first because PodcastDetailsViewModel takes a loaded
        // podcast, not an id.
        val podcast = runBlocking { koin.get<PodcastRepository>().getPodcastInfo(12) }
        // Maps each definition's primary type to the parameters it needs. Any type not listed is
        // built with empty parameters.
        val parameters = mapOf(
            ScreenViewModel::class to parametersOf(1),
            PodcastSeriesViewModel::class to parametersOf(12),
            PodcastOptionsViewModel::class to parametersOf(12),
            PodcastPreferencesOptionsViewModel::class to parametersOf(12),
            PodcastDetailsViewModel::class to parametersOf(podcast),
            PlaylistOptionsViewModel::class to parametersOf(1),
            PlaylistAddToViewModel::class to parametersOf(PlaylistTarget.Episode(201)),
            PlaylistEditViewModel::class to parametersOf(PlaylistMode.CreateMode),
            HowToViewModel::class to parametersOf(emptyList<Any>()),
            BlockDetailsViewModel::class to parametersOf(BlockInfo(13, "Nieuw", LayoutType.LIST, null, "", "", "", SectionLayout.LIST, false)),
            EpisodeDetailsViewModel::class to parametersOf(201, QueueBehaviour.ALL_EPISODES),
            EpisodeOptionsViewModel::class to parametersOf(201),
            DeepLinkViewModel::class to parametersOf(Intent()),
        )
        // Reads the root scope's definitions through Koin's internal API, hence the KoinInternal
        // opt-in.
        val definitions = koin.scopeRegistry.rootScope._scopeDefinition.definitions.toList()
        // More than 60 keeps an empty or partly loaded graph from letting the loop below pass with
        // little checked.
        assertTrue(definitions.size > 60)
        for (definition in definitions) {
            @Suppress("UNCHECKED_CAST")
            val instance = koin.get(definition.primaryType as KClass<Any>, definition.qualifier) { parameters[definition.primaryType] ?: parametersOf() }
            assertTrue("$definition", definition.primaryType.isInstance(instance))
        }
    }
}
