/*
 * Stores UserSettings in FlowSharedPreferences. Auto-removal and tracking consent are also offered
 * as flows that are built once and shared by every caller. Tracking consent is saved as an int
 * code and mapped back to ConsentStatus when it is read.
 */
package app.settings

import app.tracking.ConsentStatus
import flowprefs.FlowSharedPreferences
import kotlinx.coroutines.flow.Flow

class UserSettingsPrefs(val prefs: FlowSharedPreferences) : UserSettings {

    companion object Key {
        const val AutoRemoval = "UserSettings.Key.AutoRemoval"
        const val RegisteredBeforeLogin = "UserSettings.Key.RegisteredBeforeLogin"
        const val PlaybackSpeed = "UserSettings.Key.PlaybackSpeed"
        const val TrackingPermission = "UserSettings.Key.TrackingPermission"
    }

    private val autoRemovalChanges: Flow<Boolean> = prefs.observe(AutoRemoval) {
        prefs.delegate.getBoolean(AutoRemoval, false)
    }

    private val trackingPermissionChanges: Flow<ConsentStatus> = prefs.observe(TrackingPermission) {
        // Any stored code other than 0, 1 or 2 reads as Unknown, including the -1 default when the
        // key is unset. Codes written by setTrackingPermission must follow this table.
        when (prefs.delegate.getInt(TrackingPermission, -1)) {
            0 -> ConsentStatus.Granted
            1 -> ConsentStatus.Denied
            2 -> ConsentStatus.Disabled
            else -> ConsentStatus.Unknown
        }
    }

    override fun clearSettings() = with(prefs.edit()) {
        // Writes Unknown through its own editor first. This editor's clear then removes every key,
        // so the tracking key falls back to -1 and still maps to Unknown.
        this@UserSettingsPrefs.setTrackingPermission(ConsentStatus.Unknown)
        clear()
        apply()
    }

    override fun autoRemovalFlow() = autoRemovalChanges

    override fun trackingPermissionFlow(): Flow<ConsentStatus> {
        return trackingPermissionChanges
    }

    override val isAutoRemoval: Boolean
        get() = prefs.delegate.getBoolean(AutoRemoval, false)

    override fun setAutoRemoval(enabled: Boolean) = with(prefs.edit()) {
        putBoolean(AutoRemoval, enabled)
        apply()
    }

    override fun setRegisteredBeforeLogin(registered: Boolean) = with(prefs.edit()) {
        putBoolean(RegisteredBeforeLogin, registered)
        apply()
    }

    override fun getPlaybackSpeed() =
        prefs.delegate.getFloat(PlaybackSpeed, 1.0f)

    override fun setPlaybackSpeed(speed: Float) = with(prefs.edit()) {
        putFloat(PlaybackSpeed, speed)
        apply()
    }

    override fun setTrackingPermission(permission: ConsentStatus) = with(prefs.edit()) {
        putInt(TrackingPermission, permission.code)
        apply()
    }
}
