package app.playlist2

import app.core.OneShotEvent

internal suspend fun PlaylistViewModel.checkOfferButtonSuspend() =
    playlistApi.getSyncState()?.let { syncState ->
        checkOfferEvent.value = OneShotEvent(syncState)
    } ?: Unit
