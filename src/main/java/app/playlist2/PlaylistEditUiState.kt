package app.playlist2

import nl.nrc.audio.R

data class PlaylistEditUiState(
    val mode: PlaylistMode, // Manage different logic between Add and Edit states
    val currentName: String, // Holds current playlist name
    val newName: String, // Holds new name while editing
    val hasSeenCurrentName: Boolean, // Ensures the current name is shown only once
    val nameExists: Boolean // Indicates if playlist name already exists during editing
) {
    val titleRes = if (mode is PlaylistMode.EditMode) {
        R.string.playlist_edit_edit_title
    } else {
        R.string.playlist_edit_add_title
    }
    /**
     * Keeping the current name never shows the exists error, even when nameExists is set.
     */
    val nameErrorRes = if (nameExists && newName != currentName) {
        R.string.error_edit_playlist_exists
    } else {
        null
    }

    /**
     * For example, with current "A": new "A" gives false, and new "" gives false. New "B" gives
     * true only when nameExists is false.
     */
    val canSave = newName.isNotEmpty() && newName != currentName && !nameExists

    /**
     * Shown only until it has been seen, and never for an empty current name.
     */
    val showCurrentName = !hasSeenCurrentName && !currentName.isEmpty()
}
