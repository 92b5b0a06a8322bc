/*
 * Declares user preference operations: reset, wifi-only and autoplay flags, playback speed and
 * consent status, with flows to observe consent and playback enablement.
 */
package app.playlist

import app.tracking.ConsentStatus
import kotlinx.coroutines.flow.Flow

interface UserSettings {
    fun reset()
    fun setWifiOnly(value: Boolean)
    fun setAutoPlay(value: Boolean)
    fun getPlaybackSpeed(): Float
    fun observeSettings(): Flow<ConsentStatus>
    fun saveSettings(status: ConsentStatus)
    fun observeSettingsState(): Flow<ConsentStatus>
    fun isPlaybackEnabled(): Boolean
    fun observePlaybackEnabled(): Flow<Boolean>
    fun setPlaybackSpeed(speed: Float)
}
