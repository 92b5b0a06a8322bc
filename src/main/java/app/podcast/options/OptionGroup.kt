/*
 * Bundles a list of options under an optional string-resource title.
 */
package app.podcast.options

import androidx.annotation.StringRes

data class OptionGroup(
    @StringRes val titleResId: Int?,
    val options: List<Option>
)
