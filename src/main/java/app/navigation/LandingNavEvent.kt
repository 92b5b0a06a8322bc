package app.navigation

import app.common.UiMessage

/** The screens of the landing activity, and what it shows or opens next. */
sealed class LandingNavEvent {
    object ShowLanding : LandingNavEvent()
    object ShowRegisterEmail : LandingNavEvent()
    object ShowRegisterName : LandingNavEvent()
    object ShowRegisterPassword : LandingNavEvent()
    object ShowRegisterConfirmation : LandingNavEvent()
    object ShowLogin : LandingNavEvent()
    /**
     * The only event that carries data: the message to show.
     */
    data class ShowError(val error: UiMessage) : LandingNavEvent()
    /**
     * Leaves the landing screens for the main activity.
     */
    object OpenMain : LandingNavEvent()
}
