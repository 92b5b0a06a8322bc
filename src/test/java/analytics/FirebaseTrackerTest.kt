/*
 * Checks that FirebaseTracker turns app events, screen views and the user's subscription into
 * Firebase Analytics events and user properties. It also checks that FirebaseErrorTracker sends a
 * failure to Crashlytics and the shown error message to analytics. Each test reads what the
 * analytics instance recorded. The @Before hook empties that record first, so every single() call
 * sees only the current test's events.
 */
package analytics

import android.os.Bundle
import app.analytics.events.EpisodePlayEvent
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import errors.FirebaseErrorTracker
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Events, screens, the subscriber property and errors, as they reach the Firebase stand-ins. */
@RunWith(RobolectricTestRunner::class)
class FirebaseTrackerTest {
    private val analytics = Firebase.analytics
    private val tracker: Tracker = FirebaseTracker(analytics)

    /**
     * Turns a Bundle into a map so the whole parameter set can be compared in one assertEquals.
     * Key order plays no part in map equality.
     */
    private fun Bundle.asMap() = keySet().associateWith { get(it) }

    /**
     * Runs before each test, so a leftover event from an earlier test can't make single() fail.
     */
    @Before
    fun forget() = analytics.events.clear()

    @Test
    fun `an event reaches analytics with its properties, its screen and the environment`() {
        // The event's own four properties are joined by screen_name, taken from the Screen, and by
        // an environment value. One track call therefore yields the six-key map checked below.
        tracker.track(EpisodePlayEvent(Screen.Playlist, "Morning news", 101, "The first one", "2 maart 2021"))

        val (name, params) = analytics.events.single()
        assertEquals("episode_play", name)
        assertEquals(
            mapOf(
                "screen_name" to "playlist", "environment" to "production", "podcast" to "Morning news",
                "episode" to 101, "episode_title" to "The first one", "publication_date" to "2 maart 2021",
            ),
            params!!.asMap()
        )
    }

    @Test
    fun `a screen view carries the screen's name and properties`() {
        // A screen view is logged as screen_view. Its parameters are the Screen's name and each
        // EventProperty the Screen carries.
        tracker.trackScreen(Screen.Podcast(listOf(EventProperty.PodcastTitleProperty("Morning news"))))

        val (name, params) = analytics.events.single()
        assertEquals("screen_view", name)
        assertEquals("podcast", params!!.getString("screen_name"))
        assertEquals("Morning news", params.getString("podcast"))
    }

    @Test
    fun `the user's subscription is set as a user property`() {
        // identify maps paidProduct true to one subscription_status value and false to the other.
        // The second call overwrites the property set by the first.
        tracker.identify(User(1, "u-1", "anne@audio.example", "Anne", paidProduct = true, meta = null))
        assertEquals("abonnee", analytics.userProperties["subscription_status"])

        tracker.identify(User(1, "u-1", "anne@audio.example", "Anne", paidProduct = false, meta = null))
        assertEquals("niet-abonnee", analytics.userProperties["subscription_status"])
    }

    @Test
    fun `errors go to Crashlytics, and the message the user saw to analytics`() {
        val context = RuntimeEnvironment.getApplication()
        val errorTracker = FirebaseErrorTracker(context, tracker)
        val failure = IllegalStateException("no bootstrap")

        // Only one analytics event exists after both calls, so track reaches only Crashlytics.
        // trackError logs nrc_error with the screen name and the string resolved from the resource
        // id.
        errorTracker.track(failure)
        errorTracker.trackError(Screen.Splash, R.string.error_user_generic)

        assertSame(failure, FirebaseCrashlytics.getInstance().recordedExceptions.last())
        val (name, params) = analytics.events.single()
        assertEquals("nrc_error", name)
        assertEquals("splash", params!!.getString("screen_name"))
        assertEquals(context.getString(R.string.error_user_generic), params.getString("error_message"))
    }
}
