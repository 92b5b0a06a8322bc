/*
 * Defines the closed set of actions offered for a single episode, each giving the label and icon
 * IDs to show for it. Stateless actions are singletons, while the toggles are data classes that
 * carry a DownloadState. Equality of a data class looks only at its constructor property, so two
 * toggles of the same kind are equal exactly when their states are. Any ID not overridden here
 * falls back to a default declared in Option.
 */
package app.podcast.options

import nl.nrc.audio.R

/**
 * Sealed, so a when over EpisodeOption can cover every subtype without an else branch.
 */
sealed class EpisodeOption : Option {

    /**
     * icon and activeIcon fall back to defaultIcon, which leaves altIcon as the only icon that
     * differs.
     */
    object AddToPlaylist : EpisodeOption(), CheckboxlessOption {
        override val label: Int? = R.string.option_episode_goto_add_to_playlist
        override val shortLabel: Int? = R.string.option_episode_goto_add_to_playlist_short
        override val defaultIcon: Int? = R.drawable.ic_options_addto_small
        override val altIcon: Int? = R.drawable.ic_options_add_to
    }

    object GotoPodcast : EpisodeOption(), CheckboxlessOption {
        override val label: Int? = R.string.option_episode_goto_podcast
        override val shortLabel: Int? = R.string.option_episode_goto_podcast_short
        override val defaultIcon: Int? = R.drawable.ic_options_goto_podcast
    }

    /**
     * No active or progress IDs are overridden, so activeLabel and progressLabel both resolve to
     * option_episode_mark_listened.
     */
    data class MarkListened(override val state: DownloadState = DownloadState.Idle) : EpisodeOption() {
        override val label: Int? = R.string.option_episode_mark_listened
        override val shortLabel: Int? = R.string.option_episode_mark_listened_short
        override val defaultIcon: Int? = R.drawable.ic_options_checked
    }

    /**
     * icon, altIcon and activeIcon all point to the active star, and only defaultIcon shows the
     * inactive one. shortActiveLabel equals shortLabel.
     */
    data class ToggleStarred(override val state: DownloadState = DownloadState.Idle) : EpisodeOption() {
        override val label: Int? = R.string.option_episode_star
        override val shortLabel: Int? = R.string.option_episode_star_short
        override val icon: Int? = R.drawable.ic_options_star_active
        override val shortActiveLabel: Int? = R.string.option_episode_star_short
        override val defaultIcon: Int? = R.drawable.ic_options_star_inactive
        override val altIcon: Int? = R.drawable.ic_options_star_active
        override val activeIcon: Int? = R.drawable.ic_options_star_active
        override val activeLabel: Int? = R.string.option_episode_unstar
    }

    /**
     * smallIcon and stopIcon are both set, which bypasses Option's stopIcon to smallIcon to
     * defaultIcon chain. ToggleDownload(Progress(40)) equals another ToggleDownload(Progress(40))
     * but not ToggleDownload(Finished).
     */
    data class ToggleDownload(override val state: DownloadState = DownloadState.Idle) : EpisodeOption(),
        PaywallOption {
        override val label: Int? = R.string.option_episode_download
        override val activeLabel: Int? = R.string.option_episode_download_delete
        override val progressLabel: Int? = R.string.option_episode_downloading

        override val shortLabel: Int? = R.string.option_episode_download_short
        override val defaultIcon: Int? = R.drawable.ic_options_download
        override val smallIcon: Int? = R.drawable.ic_download_stop_small
        override val icon: Int? = R.drawable.ic_options_download_delete
        override val stopIcon: Int? = R.drawable.ic_download_stop
        override val shortActiveLabel: Int? = R.string.option_episode_download_delete_short
        override val shortProgressLabel: Int? = R.string.option_episode_downloading_short
    }

    /**
     * With icon and defaultIcon both null, every icon getter, including smallIcon, altIcon,
     * activeIcon and stopIcon, yields null.
     */
    object EpisodeCast : EpisodeOption(), PaywallOption {
        override val label: Int? = R.string.option_episode_cast
        override val activeLabel: Int? = R.string.option_episode_cast_stop
        override val shortLabel: Int? = R.string.option_episode_cast_short
        override val shortActiveLabel: Int? = R.string.option_episode_cast_stop_short
        override val icon: Int? = null
        override val defaultIcon: Int? = null
    }

    object EpisodeShare : EpisodeOption(), CheckboxlessOption {
        override val label: Int? = R.string.option_share
        override val shortLabel: Int? = R.string.option_share_short
        override val defaultIcon: Int? = R.drawable.ic_options_share
    }

    object EpisodeMore: EpisodeOption(), CheckboxlessOption {
        override val label: Int? = R.string.option_episode_more
        override val shortLabel: Int? = R.string.option_episode_more_short
        override val defaultIcon: Int? = R.drawable.ic_options_more
    }
}
