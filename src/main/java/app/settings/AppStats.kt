/*
 * Flags and counters about logins, playback and screens already shown, with one shown-state also
 * exposed as a Flow.
 */
package app.settings

import kotlinx.coroutines.flow.Flow

interface AppStats {
    val isFirstLogin: Boolean
    fun incrementLoginCount()
    fun markPlaylistShown()
    fun clear()
    fun shownPelraFenFlow(): Flow<Boolean>
    var isFirstPlayback: Boolean
    fun markHowToMainShown()
    fun isHowToMainShown(): Boolean
}
