/*
 * Runs one account-creation attempt for LandingViewModel. It reads the form state, calls the
 * register repository, and writes the outcome back into the view model's register state, error
 * events, trackers and navigation. It must run inside a coroutine because the repository call
 * suspends.
 */
package app.ui

import android.os.SystemClock
import analytics.Screen
import app.core.OneShotEvent
import app.core.Resource
import app.core.ResourceStatus
import app.playlist.LoadState
import app.tracking.TrackingEvent
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.landing.LandingStep

class CreateAccountCoroutine(private val viewModel: LandingViewModel) {
    suspend fun run() {
        // LOADING is published before the suspending call, so observers can show progress while
        // the request runs.
        viewModel.registerState.value = Resource(ResourceStatus.LOADING, null)
        val result = viewModel.registerRepo.createAccount(viewModel.formState.value)
        // Only a LoadState.Loading result takes this branch; any other result goes to the error
        // branch.
        if (result == LoadState.Loading) {
            viewModel.adjustTracker.track(TrackingEvent.RegistrationComplete)
            viewModel.registerState.value = Resource(ResourceStatus.SUCCESS, Unit)
            viewModel.lastAttemptTime = SystemClock.elapsedRealtime()
            viewModel.navigateToStep(LandingStep.Password)
        } else {
            viewModel.registerState.value = Resource(ResourceStatus.ERROR, error = Exception())
            // mapRegisterError turns the result into the error to show, and it is wrapped in a
            // OneShotEvent before being published.
            viewModel.mutableErrorEvents.value = OneShotEvent(viewModel.mapRegisterError(result))
            viewModel.errorTracker.trackError(Screen.Registration, R.string.error_register_account_failed)
        }
    }
}
