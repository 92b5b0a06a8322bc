package app.playlist2

import app.common.UiMessage
import app.core.OneShotEvent
import audio.mapping.unwrapResult
import nl.nrc.audio.R

/**
 * Persists the current episode order of [playlistWithEpisodes].
 * A failure is reported as a one-shot toast message.
 */
internal class SavePlaylistOrderCoroutine(
    private val playlistWithEpisodes: PlaylistWithEpisodes,
    private val viewModel: PlaylistViewModel
) {
    suspend fun invokeSuspend() {
        // The ids are saved in the current order of the episodes list.
        val orderedIds = playlistWithEpisodes.episodes.map { it.itemId }
        try {
            viewModel.playlistRepo.savePlaylistOrderOnRemote(playlistWithEpisodes.playlistId, orderedIds).unwrapResult()
        } catch (e: Exception) {
            viewModel._messages.value = OneShotEvent(
                UiMessage.Toast2(R.string.playlist_save_failed)
            )
        }
    }
}
