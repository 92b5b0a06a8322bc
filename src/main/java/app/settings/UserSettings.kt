/*
 * User choices: auto-removal and tracking consent, each also observable as a Flow, plus playback
 * speed, a registered-before-login flag and a reset.
 */
package app.settings

import app.tracking.ConsentStatus
import kotlinx.coroutines.flow.Flow

interface UserSettings {
    fun clearSettings()
    fun autoRemovalFlow(): Flow<Boolean>
    fun trackingPermissionFlow(): Flow<ConsentStatus>
    val isAutoRemoval: Boolean

    fun setAutoRemoval(enabled: Boolean)

    fun setRegisteredBeforeLogin(registered: Boolean)

    fun getPlaybackSpeed(): Float
    fun setPlaybackSpeed(speed: Float)

    fun setTrackingPermission(permission: ConsentStatus)
}
