/*
 * Exposes the user, a login-driven refresh state, the automatic-removal setting and one-shot UI
 * messages as LiveData, and launches logout and unsubscribe calls in viewModelScope. networkState
 * maps each login value either to Idle after calling refreshUserData, or to Busy when logged out,
 * and drops repeated equal values.
 */
package ui.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import errors.ErrorTracker
import app.common.UiMessage
import app.core.OneShotEvent
import app.feed.Destination
import app.playlist.DownloadController
import app.playlist.UserRepository
import app.playlist.UserSettings
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nl.selsaren.galnolia.data.local.User
import nl.selsaren.galnolia.network.refresh.UserDataRefresher

class UserViewModel(
    val userRepo: UserRepository,
    val userSettingRepo: UserSettings,
    val userDataRefresher: UserDataRefresher,
    val downloadHandler: DownloadController,
    val errorTracker: ErrorTracker
) : ViewModel() {

    /**
     * Public so UserProfileFragment can post messages; messages exposes the same object read-only.
     */
    val mutableMessages: MutableLiveData<OneShotEvent<UiMessage>> = MutableLiveData()
    val messages: LiveData<OneShotEvent<UiMessage>> = mutableMessages

    // Refreshes the user data each time a logged-in state is emitted
    val networkState: LiveData<Destination> = userRepo.isLoggedInFlow()
        .map { if (it) userDataRefresher.refreshUserData().run { Destination.Idle } else Destination.Busy }
        .asLiveData()
        .distinctUntilChanged()

    /**
     * Backed by observePlaybackEnabled; the profile fragment shows true as its removal toggle
     * being on.
     */
    val automaticRemovalEnabled : LiveData<Boolean> = userSettingRepo.observePlaybackEnabled().asLiveData()

    val user: LiveData<User?> = userRepo.getUserFlow().asLiveData()

    fun logOut() {
        // Cancelled along with viewModelScope when this view model is cleared.
        viewModelScope.launch {
            userRepo.logOut()
        }
    }

    fun unsubscribeAll() {
        viewModelScope.launch {
            userRepo.unsubscribeAllPodcasts()
        }
    }

}
