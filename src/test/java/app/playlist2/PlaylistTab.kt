package app.playlist2

import android.view.ViewGroup
import nl.nrc.audio.R
import start.Device
import start.tap
import start.view

/** Opens the playlist tab, the fourth of the stand-in's, and (the first time) taps its how-to away. */
fun Device.openPlaylistTab(dismissHowTo: Boolean = true): Device {
    // Index 3 is the fourth tab.
    tap(view(3))
    // The how-to has two steps, and each tap moves it one step on.
    if (dismissHowTo) repeat(2) { dismissHowToStep() }
    return this
}

/** Taps the playlist how-to once, to its next step. */
fun Device.dismissHowToStep(): Device = tap(view<ViewGroup>(R.id.howToContainer).getChildAt(0))
