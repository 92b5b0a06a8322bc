/*
 * Defines the three actions offered for a playlist. All are singletons with no state, so each
 * reports DownloadState.Idle through Option's default. Only the label, short label and default
 * icon are set, and every other property resolves to these.
 */
package app.podcast.options

import nl.nrc.audio.R

sealed class PlaylistOption : Option {

    object SelectPlaylist : PlaylistOption(),
        CheckboxlessOption {
        override val label: Int? = R.string.option_playlist_select
        override val shortLabel: Int? = R.string.option_playlist_select_short
        override val defaultIcon: Int? = R.drawable.ic_options_select_playlist
    }

    object DeletePlaylist : PlaylistOption(),
        CheckboxlessOption {
        override val label: Int? = R.string.option_playlist_delete
        override val shortLabel: Int? = R.string.option_playlist_delete_short
        /**
         * Reuses the download-delete drawable as its icon.
         */
        override val defaultIcon: Int? = R.drawable.ic_options_download_delete
    }

    object RenamePlaylist : PlaylistOption(),
        CheckboxlessOption {
        override val label: Int? = R.string.option_playlist_rename
        override val shortLabel: Int? = R.string.option_playlist_rename_short
        override val defaultIcon: Int? = R.drawable.ic_options_rename
    }
}
