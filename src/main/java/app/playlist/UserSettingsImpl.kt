/*
 * Adapts the app.settings storage to the UserSettings contract, mostly by renaming calls.
 * Wifi-only and playback-enabled use the storage's auto-removal value, autoplay uses
 * registered-before-login, and consent uses the tracking permission. The observe methods return
 * storage flows, either shared or deduplicated.
 */
package app.playlist

import app.settings.UserSettings as UserSettingStorage
import app.tracking.ConsentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class UserSettingsImpl(
    private val userSettingStorage: UserSettingStorage,
) : UserSettings {
    /**
     * Obtained once at construction and returned as is by observeSettings, while
     * observeSettingsState asks the storage for a new flow on each call.
     */
    private val settingsFlow = userSettingStorage.trackingPermissionFlow()

    override fun reset() {
        userSettingStorage.clearSettings()
    }

    override fun setWifiOnly(value: Boolean) {
        userSettingStorage.setAutoRemoval(value)
    }

    override fun setAutoPlay(value: Boolean) {
        userSettingStorage.setRegisteredBeforeLogin(value)
    }

    override fun getPlaybackSpeed(): Float {
        return userSettingStorage.getPlaybackSpeed()
    }

    override fun observeSettings(): Flow<ConsentStatus> {
        return settingsFlow
    }

    override fun saveSettings(status: ConsentStatus) {
        userSettingStorage.setTrackingPermission(status)
    }

    override fun observeSettingsState(): Flow<ConsentStatus> {
        // distinctUntilChanged drops repeats, so consecutive equal statuses reach collectors once.
        return userSettingStorage.trackingPermissionFlow().distinctUntilChanged()
    }

    override fun isPlaybackEnabled(): Boolean {
        // Reads the same auto-removal value that setWifiOnly writes, so setWifiOnly(true) makes
        // this return true.
        return userSettingStorage.isAutoRemoval
    }

    override fun observePlaybackEnabled(): Flow<Boolean> {
        return userSettingStorage.autoRemovalFlow().distinctUntilChanged()
    }

    override fun setPlaybackSpeed(speed: Float) {
        userSettingStorage.setPlaybackSpeed(speed)
    }
}
