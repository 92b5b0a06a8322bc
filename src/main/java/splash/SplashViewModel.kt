/*
 * Fetches and stores bootstrap data when the view model is created, and publishes splash statuses
 * as one-shot events: Loading first, then exactly one of OpenMain, OpenLanding or NoConnection. A
 * failed fetch is logged and tracked but not rethrown. The final status depends only on whether
 * the repository reports being bootstrapped and whether the user is logged in.
 */
package splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Screen
import analytics.Tracker
import app.core.OneShotEvent
import errors.ErrorTracker
import logging.Logger
import app.playlist.AppRepository
import app.playlist.StatisticsRepository
import app.playlist.UserRepository
import app.tracking.EventTracker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import nl.nrc.audio.R

class SplashViewModel(
    private val appRepo: AppRepository,
    private val userRepo: UserRepository,
    private val errorTracker: ErrorTracker,
    private val firebaseTracker: Tracker,
    private val appStatisticRepo: StatisticsRepository,
    private val adjustTracker: EventTracker
) : ViewModel() {

    sealed class SplashStatus {
        object NoConnection : SplashStatus()
        object OpenLanding : SplashStatus()
        object Loading : SplashStatus()
        object OpenMain : SplashStatus()
    }

    private val mutableResult: MutableLiveData<OneShotEvent<SplashStatus>> = MutableLiveData()
    val state: LiveData<OneShotEvent<SplashStatus>> = mutableResult

    /**
     * Starting here means the first fetch runs as soon as the view model exists; the public method
     * can be called again later to retry.
     */
    init {
        fetchAndStoreBootstrap()
    }

    fun fetchAndStoreBootstrap() {
        // Set synchronously before the coroutine starts, so observers see Loading before any
        // result; assigning value requires the main thread.
        mutableResult.value = OneShotEvent(SplashStatus.Loading)
        viewModelScope.launch {
            try {
                appRepo.fetchAndStoreBootstrap()
            } catch (e: Exception) {
                Logger.log("FetchAndStoreBootstrap failed with exception : $e")
                errorTracker.trackError(
                    Screen.Splash,
                    R.string.error_user_generic,
                )
            }

            // Takes only the current login value and then stops collecting the flow.
            val isLoggedIn = userRepo.isLoggedInFlow().first()
            val bootstrap =
                appRepo.isBootstrapped() // if unsuccessful, don't open MainActivity but show the no connection state
            // Bootstrapped and logged in starts statistics tracking and gives OpenMain.
            // Bootstrapped but logged out gives OpenLanding. Not bootstrapped gives NoConnection
            // whatever the login state.
            if (bootstrap && isLoggedIn) {
                appStatisticRepo.startTracking()
                mutableResult.value = OneShotEvent(SplashStatus.OpenMain)
            } else if (bootstrap) {
                mutableResult.value = OneShotEvent(SplashStatus.OpenLanding)
            } else {
                mutableResult.value = OneShotEvent(SplashStatus.NoConnection)
            }
        }
    }
}
