/*
 * Holds the playlist id, repository and navigator used by the options functions.
 */
package app.playlist2

import androidx.lifecycle.ViewModel
import app.navigation.Navigator
import app.playlist.PlaylistApi

internal class PlaylistOptionsViewModel(
    val playlistId: Int,
    val playlistRepo: PlaylistApi,
    val navigator: Navigator,
) : ViewModel()
