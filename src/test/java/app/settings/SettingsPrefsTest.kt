/*
 * Tests the preference wrappers on Robolectric's SharedPreferences, opening each file by name
 * through FlowSharedPreferences in one shared scope. The dispatcher is Unconfined, so a collector
 * started by seen runs at once up to its first suspension. Each list therefore records the current
 * value first, then every change in order, and the tests can compare whole histories. The scope is
 * cancelled after each test so no collector outlives it. The last test writes through one
 * ScreenConfigPrefs and reads through a fresh one.
 */
package app.settings

import android.content.Context
import app.playlist.UserSettingsImpl
import app.tracking.ConsentStatus
import com.squareup.moshi.Moshi
import flowprefs.FlowSharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import nl.selsaren.galnolia.data.local.ScreenLabels
import nl.selsaren.galnolia.data.local.Urls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's preference files: values round-trip, and their flows follow each change. */
@RunWith(RobolectricTestRunner::class)
class SettingsPrefsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps one failing collector from cancelling the others in the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    private fun prefs(name: String) = FlowSharedPreferences(scope, context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /**
     * Returns the list straight away; it fills as the flow emits, without blocking the test.
     */
    private fun <T> kotlinx.coroutines.flow.Flow<T>.seen() = mutableListOf<T>().also { seen ->
        scope.launch { collect { seen += it } }
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun `user settings round-trip, and consent follows each change until the settings are reset`() {
        val settings = UserSettingsImpl(UserSettingsPrefs(prefs("UserSettings.Pref")))
        val consent = settings.observeSettingsState().seen()
        val cleanup = settings.observePlaybackEnabled().seen()

        // Granted and then Denied, each recorded as a separate step in the consent history.
        settings.saveSettings(ConsentStatus.Granted)
        settings.saveSettings(ConsentStatus.Denied)
        settings.setWifiOnly(true)
        settings.setPlaybackSpeed(1.5f)
        // The playback-enabled flow sees one change to true before reset and one back to false
        // with it, as the history below shows.
        assertTrue(settings.isPlaybackEnabled())
        assertEquals(1.5f, settings.getPlaybackSpeed())
        settings.reset()

        // Reset emits Unknown again, so the consent history ends where it began.
        assertEquals(listOf(ConsentStatus.Unknown, ConsentStatus.Granted, ConsentStatus.Denied, ConsentStatus.Unknown), consent)
        assertEquals(listOf(false, true, false), cleanup)
        // The speed falls back to 1.0 after reset.
        assertEquals(1.0f, settings.getPlaybackSpeed())
    }

    @Test
    fun `app stats count logins and remember what was shown`() {
        val stats = AppStatsPrefs(prefs("AppStats.Pref"))
        val shown = stats.shownPelraFenFlow().seen()

        stats.incrementLoginCount()
        // After one increment the login counts as the first; after a second it no longer does.
        assertTrue(stats.isFirstLogin)
        stats.incrementLoginCount()
        assertFalse(stats.isFirstLogin)
        assertTrue(stats.isFirstPlayback)
        stats.isFirstPlayback = false
        stats.markPlaylistShown()
        stats.markHowToMainShown()

        assertFalse(stats.isFirstPlayback)
        assertTrue(stats.isHowToMainShown())
        // The shown flow started false and saw one change to true among the calls above.
        assertEquals(listOf(false, true), shown)
        stats.clear()
        assertTrue(stats.isFirstPlayback)
        // clear restores isFirstPlayback to true and emits false on the shown flow.
        assertEquals(listOf(false, true, false), shown)
    }

    @Test
    fun `the selected playlist is observed until it is cleared`() {
        val playlists = PlaylistSettingsPrefs(prefs("PlayerSettings.Pref"))
        val selected = playlists.selectedPlaylistFlow().seen()

        playlists.setSelectedPlaylist(7)
        assertEquals(7, playlists.getSelectedPlaylist())
        playlists.clearSelectedPlaylist()

        // -1 stands for no selection, both before setting one and after clearing it.
        assertEquals(listOf(-1, 7, -1), selected)
    }

    @Test
    fun `the bootstrap's labels and urls are kept`() {
        // The null last argument is stored and compared too.
        val labels = ScreenLabels("Podcasts", "Start", "Only to sign you in", "Search", "Categories", "Remove", "Star", null)
        ScreenConfigPrefs(context, Moshi.Builder().build()).run {
            setScreenLabels(labels)
            setUrls(Urls("https://audio.example/help"))
        }

        // A fresh instance, with its own Moshi, reads back what the first one wrote, so equality
        // shows the values were stored rather than kept on the object.
        with(ScreenConfigPrefs(context, Moshi.Builder().build())) {
            assertEquals(labels, getScreenLabels())
            assertEquals(Urls("https://audio.example/help"), getUrls())
        }
    }
}
