/*
 * Keeps the selected playlist id in FlowSharedPreferences. It exposes a flow that rereads the id
 * through getSelectedPlaylist whenever the observed key changes.
 */
package app.settings

import flowprefs.FlowSharedPreferences
import kotlinx.coroutines.flow.Flow
import logging.Logger

class PlaylistSettingsPrefs(val prefs: FlowSharedPreferences) : PlaylistSettings {

    companion object Key {
        const val SelectedPlaylist = "PlayerSettings.Key.SelectedPlaylist"
    }

    private val selectedPlaylistChanges: Flow<Int> = prefs.observe(SelectedPlaylist) {
        this.getSelectedPlaylist()
    }

    override fun clearSelectedPlaylist() = with(prefs.edit()) {
        // The editor's clear removes every key in these preferences, not only SelectedPlaylist.
        clear()
        apply()
    }

    /**
     * Returns -1 when the id is unset or has been cleared.
     */
    override fun getSelectedPlaylist() = prefs.delegate.getInt(SelectedPlaylist, -1)

    override fun setSelectedPlaylist(id:Int) = with(prefs.edit()) {
        putInt(SelectedPlaylist, id)
        apply()

        Logger.log("Set playlist selected with id: $id")
    }

    override fun selectedPlaylistFlow() = selectedPlaylistChanges
}
