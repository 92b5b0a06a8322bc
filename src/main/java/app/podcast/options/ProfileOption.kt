/*
 * Groups the options shown on a profile screen. Only ToggleAutomaticRemoval extends ProfileOption
 * and carries a DownloadState. RemoveDownloads, UnsubscribeAllOption and GotoHelp are nested
 * singletons that implement Option directly, so a when over ProfileOption covers only the toggle.
 */
package app.podcast.options

import nl.nrc.audio.R

sealed class ProfileOption : Option {

    /**
     * Besides the usual labels, this option sets activeLabel to a separate cancel string. It also
     * uses options-specific drawables instead of the checkbox pair.
     */
    data class ToggleAutomaticRemoval(override val state: DownloadState = DownloadState.Idle) : ProfileOption() {
        override val activeLabel get() = R.string.option_profile_automatic_removal_name_cancel
        override val shortLabel get() = R.string.option_profile_automatic_removal_name_short
        override val label get() = R.string.option_profile_automatic_removal_name
        override val icon get() = R.drawable.ic_options_checked
        override val defaultIcon get() = R.drawable.ic_options_auto_removal_unchecked
    }

    object RemoveDownloads : Option {
        override val shortLabel get() = R.string.option_profile_remove_downloads_short
        override val label get() = R.string.option_profile_remove_downloads
        override val defaultIcon get() = R.drawable.ic_options_trash
    }

    object UnsubscribeAllOption : Option {
        override val shortLabel get() = R.string.option_profile_unsubscribe_all_name_short
        override val label get() = R.string.option_profile_unsubscribe_all_name
        override val defaultIcon get() = R.drawable.ic_options_remove_small
    }

    /**
     * This option also implements NavigationOption, and it returns null for defaultIcon, so it
     * supplies no icon of its own.
     */
    object GotoHelp : Option, NavigationOption {
        override val shortLabel get() = R.string.option_profile_goto_help_short
        override val label get() = R.string.option_profile_goto_help
        override val defaultIcon: Int? get() = null
    }
}
