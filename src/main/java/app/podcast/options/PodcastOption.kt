/*
 * Defines the actions offered for a podcast as a whole. The two subscribe toggles are data classes
 * keyed by DownloadState that switch both label and icon in their active form. Sharing and adding
 * to a playlist are stateless singletons.
 */
package app.podcast.options

import nl.nrc.audio.R

sealed class PodcastOption : Option {

    object PodcastShare : PodcastOption(), CheckboxlessOption {
        override val label: Int? = R.string.option_share
        override val shortLabel: Int? = R.string.option_share_short
        override val defaultIcon: Int? = R.drawable.ic_options_share
    }

    /**
     * activeLabel switches to unsubscribe and icon to the remove drawable, while defaultIcon stays
     * the add drawable. activeIcon falls back to icon.
     */
    data class ToggleSubscribe(override val state: DownloadState = DownloadState.Idle) : PodcastOption() {
        override val label: Int? = R.string.option_podcast_subscribe
        override val activeLabel: Int? = R.string.option_podcast_unsubscribe
        override val shortLabel: Int? = R.string.option_podcast_subscribe_short
        override val defaultIcon: Int? = R.drawable.ic_options_addto_small
        override val icon: Int? = R.drawable.ic_options_remove_small
        override val shortActiveLabel: Int? = R.string.option_podcast_unsubscribe_short
    }

    /**
     * Uses the same icon pairing as ToggleSubscribe, with serial-specific labels.
     */
    data class ToggleSubscribeSerial(override val state: DownloadState = DownloadState.Idle) : PodcastOption() {
        override val label: Int? = R.string.option_podcast_subscribe_serial
        override val activeLabel: Int? = R.string.option_podcast_unsubscribe_serial
        override val shortLabel: Int? = R.string.option_podcast_subscribe_serial_short
        override val defaultIcon: Int? = R.drawable.ic_options_addto_small
        override val icon: Int? = R.drawable.ic_options_remove_small
        override val shortActiveLabel: Int? = R.string.option_podcast_unsubscribe_serial_short
    }

    /**
     * Matches EpisodeOption.AddToPlaylist in every ID but is a separate type, so the two never
     * compare equal.
     */
    object PodcastAddToPlaylist : PodcastOption(), CheckboxlessOption {
        override val label: Int? = R.string.option_episode_goto_add_to_playlist
        override val shortLabel: Int? = R.string.option_episode_goto_add_to_playlist_short
        override val defaultIcon: Int? = R.drawable.ic_options_addto_small
        override val altIcon: Int? = R.drawable.ic_options_add_to
    }
}
