/*
 * Removes an episode from a playlist via the view model's repository and posts a one-shot toast
 * for success or failure, also tracking failures.
 */
package app.playlist2

import analytics.Screen
import app.common.UiMessage
import app.core.OneShotEvent
import audio.mapping.unwrapResult
import nl.nrc.audio.R

class RemoveEpisodeFromPlaylist(
    private val viewModel: PlaylistViewModel,
    private val playlistId: Int,
    private val episodeId: Int,
) {
    suspend operator fun invoke() {
        try {
            val response = viewModel.playlistRepo.removeEpisodeFromPlaylist(playlistId, episodeId)
            // If the call or this unwrap throws, the success toast is skipped and the catch block
            // runs instead.
            response.unwrapResult()
            viewModel._messages.postValue(OneShotEvent(UiMessage.Toast2(R.string.playlist_episode_removed)))
        } catch (e: Exception) {
            viewModel._messages.postValue(OneShotEvent(UiMessage.Toast2(R.string.playlist_episode_removed_failed)))
            viewModel.errorTracker.trackError(
                screen = Screen.Playlist,
                message = R.string.playlist_episode_removed_failed
            )
        }
    }
}
