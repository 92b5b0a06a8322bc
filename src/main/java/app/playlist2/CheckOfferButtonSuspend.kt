/*
 * Posts the repository's sync state as a one-shot link event, but only when that state is
 * non-null.
 */
package app.playlist2

import app.core.OneShotEvent

internal suspend fun PlaylistViewModel.checkOfferButtonSuspend() =
    playlistRepo.getSyncState()?.let { syncState ->
        _links.value = OneShotEvent(syncState)
    } ?: Unit
