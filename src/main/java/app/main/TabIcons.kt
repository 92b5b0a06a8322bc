package app.main

import androidx.annotation.DrawableRes
import nl.nrc.audio.R

/** The icon of a bottom tab, by the asset name the bootstrap gives the tab. */
@DrawableRes
fun tabIcon(assetName: String?): Int = when (assetName) {
    "discover", "ontdekken" -> R.drawable.ic_tab_discover
    "search", "zoeken" -> R.drawable.ic_tab_search
    "my_podcasts", "mijn_audio", "library" -> R.drawable.ic_tab_my_podcasts
    "playlist", "timeline", "afspeellijst" -> R.drawable.ic_tab_playlist
    else -> R.drawable.ic_tab_default
}
