/*
 * Loading status: idle, in progress, or failed with an optional message.
 */
package app.playlist

sealed class LoadState {
    object Idle : LoadState()
    object Loading : LoadState()
    data class Failed(val humanReadableMessage: String? = null) : LoadState()
}
