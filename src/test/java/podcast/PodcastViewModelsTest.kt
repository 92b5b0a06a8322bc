/*
 * Runs the podcast options and preferences view models directly on objects from Repositories, with
 * no screen, and awaits their state streams. A user is logged in before each test, and the
 * repositories are stopped after it. The tests check the subscription and its analytics event, and
 * that a list preference the backend refuses is reverted with a toast message.
 */
package podcast

import analytics.Screen
import analytics.Tracker
import app.common.UiMessage
import app.core.ResourceStatus
import app.navigation.NavigatorImpl
import app.playlist.Repositories
import app.playlist.UserRepository
import app.playlist.await
import app.podcast.options.DownloadState
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.ListFilter
import nl.selsaren.galnolia.data.local.SortOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The podcast sheets' view models: following a podcast, and the preferences of its episode list. */
@RunWith(RobolectricTestRunner::class)
class PodcastViewModelsTest {
    private val repos = Repositories()
    /**
     * The same UserRepository is handed to the view models and used to log in and out.
     */
    private val users = repos.get<UserRepository>()

    @Before
    fun signIn() {
        runBlocking { users.login(Repositories.EMAIL, Repositories.PASSWORD) }
    }

    @After
    fun stop() = repos.stop()

    @Test
    fun `following a podcast from its options subscribes to it and is tracked with its title`() {
        val tracker = repos.get<Tracker>()
        val options = PodcastOptionsViewModel(12, repos.get(), users, NavigatorImpl(), tracker, repos.get(), tracker)
        // Waits for the podcast to load, then clears the events so any logged while loading don't
        // count.
        options.podcastState.await { it.status == ResourceStatus.SUCCESS }
        Firebase.analytics.events.clear()

        options.toggleSubscription(12, false, Screen.PodcastOptionsScreen)

        options.subscribedState.await { it.state == DownloadState.Finished }
        // single() requires exactly one logged event, the follow.
        val (event, properties) = Firebase.analytics.events.single()
        assertEquals("podcast_follow" to "De wetenschapsbijlage", event to properties!!.getString("podcast"))
    }

    @Test
    fun `a list preference the backend takes shows, one it refuses is undone with a message`() {
        val preferences = PodcastPreferencesOptionsViewModel(11, repos.get(), repos.get())
        assertEquals("Ochtendnieuws", preferences.displayState.await().title)
        // The preference starts unfiltered, before any change.
        preferences.filterState.await { it.episodeFilter == ListFilter.None }

        preferences.setFilter(ListFilter.Played)
        preferences.filterState.await { it.episodeFilter == ListFilter.Played }

        // Once logged out, the backend refuses the next save.
        runBlocking { users.logOut() }
        preferences.setSortOrder(SortOrder.Ascending)
        assertEquals(UiMessage.Toast2(R.string.option_saving_failure), preferences.errorEvent.await().content)
        // After the refusal the sort order is back to Descending.
        assertEquals(SortOrder.Descending, preferences.filterState.await().episodeSort)
    }
}
