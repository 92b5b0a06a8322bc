/*
 * Reads, writes, clears and observes the id of the selected playlist.
 */
package app.settings

import kotlinx.coroutines.flow.Flow

interface PlaylistSettings {
    fun clearSelectedPlaylist()
    fun getSelectedPlaylist(): Int
    fun setSelectedPlaylist(id:Int)
    fun selectedPlaylistFlow(): Flow<Int>
}
