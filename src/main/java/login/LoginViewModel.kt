/*
 * Holds the login form's state and runs the login request. Field validity and the loading flag are
 * combined into one enabled flag for the button. A login sets LOADING, calls the repository in
 * viewModelScope, and ends in SUCCESS or ERROR; on error it also emits a one-shot toast message
 * and reports the same message to the error tracker.
 */
package login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import analytics.Screen
import analytics.Tracker
import app.core.OneShotEvent
import app.core.Resource
import app.core.ResourceStatus
import app.common.UiMessage
import app.playlist.UserRepository
import audio.mapping.isUnauthorized
import kotlinx.coroutines.launch
import app.navigation.LandingNavigator
import logging.Logger
import nl.nrc.audio.R
import errors.ErrorTracker

class LoginViewModel(
    private val userRepo: UserRepository,
    private val errorTracker: ErrorTracker,
    val tracker: Tracker,
    private val landingNavigator: LandingNavigator
) : ViewModel() {

    private val loadingState = MutableLiveData<Resource<Boolean>>()
    val loadingLiveData: LiveData<Resource<Boolean>>
        get() = loadingState

    private val messageEvents = MutableLiveData<OneShotEvent<UiMessage>>()
    val messages: LiveData<OneShotEvent<UiMessage>> = messageEvents
    val isLoading: LiveData<Boolean> =
        loadingLiveData.map { it.status == ResourceStatus.LOADING }

    val emailValid = MutableLiveData(false)
    val passwordValid = MutableLiveData(false)
    /**
     * Recomputed whenever any source changes, with null treated as false: email valid, password
     * valid and isLoading true gives false, so the button stays disabled while a request runs.
     */
    private val loginEnabled = MediatorLiveData<Boolean>().apply {
        addSource(emailValid) {
            this.value = emailValid.value ?: false && passwordValid.value ?: false && isLoading.value != true
        }
        addSource(passwordValid) {
            this.value = emailValid.value ?: false && passwordValid.value ?: false && isLoading.value != true
        }
        addSource(isLoading) {
            this.value = emailValid.value ?: false && passwordValid.value ?: false && isLoading.value != true
        }
    }

    /**
     * Emits only when the enabled flag actually changes, so repeated identical recomputations do
     * not reach the button.
     */
    val loginEnabledLive = loginEnabled.distinctUntilChanged()

    fun login(email: String, password: String) {
        // Only an explicitly disabled form blocks the attempt
        if (loginEnabled.value != false) {
            // Set before the coroutine starts, so isLoading turns true at once and the form is
            // disabled against a second submit.
            loadingState.value = Resource(ResourceStatus.LOADING, null)
            viewModelScope.launch {
                try {
                    userRepo.login(email, password)
                    loadingState.value = Resource(ResourceStatus.SUCCESS, true)
                } catch (e: Exception) {
                    Logger.log("Login failed with exception : $e")
                    loadingState.value = Resource(ResourceStatus.ERROR, error = e)
                    // An unauthorized failure picks the specific message; any other exception gets
                    // the generic login error.
                    messageEvents.value = OneShotEvent(
                        UiMessage.Toast2(
                            if (e.isUnauthorized()) R.string.error_login_unauthorized else R.string.error_login
                        )
                    )
                    // The error tracker receives the same string resource as the toast.
                    errorTracker.trackError(
                        screen = Screen.Login,
                        message = if (e.isUnauthorized()) R.string.error_login_unauthorized else R.string.error_login
                    )
                }
            }
        }
    }
}
