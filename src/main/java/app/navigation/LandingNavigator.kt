package app.navigation

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** Navigation through the sign-up steps: each call becomes a [LandingNavEvent] for the landing activity. */
class LandingNavigator {
    /**
     * The buffer is unlimited, so trySend never fails for lack of room and events wait until the
     * activity collects them.
     */
    private val navEvents = Channel<LandingNavEvent>(Channel.UNLIMITED)

    /**
     * Each event goes to one collector, once.
     */
    fun events(): Flow<LandingNavEvent> = navEvents.receiveAsFlow()

    fun navigateToEmail() {
        navEvents.trySend(LandingNavEvent.ShowRegisterEmail)
    }

    fun navigateToName() {
        navEvents.trySend(LandingNavEvent.ShowRegisterName)
    }

    fun navigateToPassword() {
        navEvents.trySend(LandingNavEvent.ShowRegisterPassword)
    }

    fun navigateToConfirmation() {
        navEvents.trySend(LandingNavEvent.ShowRegisterConfirmation)
    }

    fun navigateToLogin() {
        navEvents.trySend(LandingNavEvent.ShowLogin)
    }

    fun navigateToFinish() {
        navEvents.trySend(LandingNavEvent.OpenMain)
    }

    /** Back from the last step leads to the start of the landing screens. */
    fun navigateBack() {
        navEvents.trySend(LandingNavEvent.ShowLanding)
    }
}
