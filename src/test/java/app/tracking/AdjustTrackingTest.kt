/*
 * Checks the app's Adjust integration against the Adjust SDK state that the tests read under
 * Robolectric. One test checks that a tracked conversion carries its token. The other builds
 * AdjustHelper on the user settings and watches it move Adjust between offline, enabled and
 * disabled as consent is saved. The Unconfined scope lets the helper react to each consent change
 * before the next assertion runs.
 */
package app.tracking

import android.content.Context
import app.playlist.UserSettingsImpl
import app.settings.UserSettingsPrefs
import com.adjust.sdk.Adjust
import flowprefs.FlowSharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Conversions sent to Adjust, and Adjust switched on and off by the user's tracking consent. */
@RunWith(RobolectricTestRunner::class)
class AdjustTrackingTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    @After
    fun stop() = scope.cancel()

    @Test
    fun `a conversion reaches Adjust with its token`() {
        AdjustEventTracker().track(TrackingEvent.LoginComplete)

        // Only the last tracked event is checked, so events tracked earlier don't affect it.
        assertEquals("63l23e", Adjust.trackedEvents.last().eventToken)
    }

    @Test
    fun `Adjust stays offline until consent is granted, and is disabled when it is denied`() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = FlowSharedPreferences(scope, context.getSharedPreferences("UserSettings.Pref", Context.MODE_PRIVATE))
        val settings = UserSettingsImpl(UserSettingsPrefs(prefs))
        // Built only for its effect on Adjust; the instance is not kept.
        AdjustHelper(scope, settings)
        // With no consent saved yet, Adjust starts in offline mode.
        assertTrue(Adjust.isOfflineMode)

        settings.saveSettings(ConsentStatus.Granted)
        assertFalse(Adjust.isOfflineMode)
        assertTrue(Adjust.isEnabled)

        settings.saveSettings(ConsentStatus.Denied)
        // Denying switches offline mode back on and disables Adjust.
        assertTrue(Adjust.isOfflineMode)
        assertFalse(Adjust.isEnabled)
    }
}
