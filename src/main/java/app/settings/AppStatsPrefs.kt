/*
 * Keeps the AppStats flags in FlowSharedPreferences. Reads go through prefs.delegate and writes go
 * through an editor with apply. The ShownPelraFen flag is also observed as a flow that is built
 * once, at construction.
 */
package app.settings

import flowprefs.FlowSharedPreferences
import kotlinx.coroutines.flow.Flow

class AppStatsPrefs(val prefs: FlowSharedPreferences) : AppStats {

    companion object Key {
        const val TimesLoggedIn = "AppStats.Key.TimesLoggedIn"
        const val ShownPelraFen = "AppStats.Key.ShownPelraFen"
        const val ShownHowToMain = "AppStats.Key.ShownHowToMainVersion"

        // Whether no playback has happened yet
        const val IsFirstPlayback = "AppStats.Key.IsFirstPlayback"
    }

    private val playlistShownChanges: Flow<Boolean> = prefs.observe(ShownPelraFen) {
        prefs.delegate.getBoolean(ShownPelraFen, false)
    }

    /**
     * True only when the count is exactly 1. The count is 0 before any login and 1 after the first
     * incrementLoginCount, so this turns false again from the second call on.
     */
    override val isFirstLogin: Boolean
        get() = prefs.delegate.getInt(TimesLoggedIn, 0) == 1

    /**
     * Reads the stored count and writes it plus one; an unset count starts from 0.
     */
    override fun incrementLoginCount() = with(prefs.edit()) {
        putInt(TimesLoggedIn, prefs.delegate.getInt(TimesLoggedIn, 0) + 1)
        apply()
    }

    override fun markPlaylistShown() = with(prefs.edit()) {
        putBoolean(ShownPelraFen, true)
        apply()
    }

    override fun clear() = with(prefs.edit()) {
        // This resolves to the editor's clear, so every key in these preferences is removed.
        clear()
        apply()
    }

    override fun shownPelraFenFlow() = playlistShownChanges

    override var isFirstPlayback: Boolean
        get() = prefs.delegate.getBoolean(IsFirstPlayback, true)
        set(value) = with(prefs.edit()) {
            putBoolean(IsFirstPlayback, value)
            apply()
        }

    override fun markHowToMainShown() = with(prefs.edit()) {
        // Stored as the int 1 and checked with == 1 in isHowToMainShown.
        putInt(ShownHowToMain, 1)
        apply()
    }

    override fun isHowToMainShown(): Boolean =
        prefs.delegate.getInt(ShownHowToMain, 0) == 1
}
