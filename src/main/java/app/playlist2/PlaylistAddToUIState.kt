/*
 * Bundles a load status, the playlists to show and an optional header.
 */
package app.playlist2

import app.core.ResourceStatus
import app.feed.ContentItem
import app.feed.PlaylistItem

data class PlaylistAddToUIState(
    val status : ResourceStatus,
    val playlists: List<PlaylistItem>,
    val headerItem : ContentItem?
)
