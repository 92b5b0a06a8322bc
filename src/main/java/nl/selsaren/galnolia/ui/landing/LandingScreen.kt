package nl.selsaren.galnolia.ui.landing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The screen the landing activity opens with, given as its "extra_screen"; without it, the landing screen. */
sealed class LandingScreen : Parcelable {
    /**
     * An object, so the one unparcelled instance still equals Login in LandingActivity's check.
     */
    @Parcelize
    object Login : LandingScreen()
}
