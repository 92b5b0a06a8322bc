/*
 * Links the user's tracking consent in settings storage with the UI: the stored status is read as
 * LiveData, and a new status is saved back to the same settings.
 */
package ui.consent

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.playlist.UserRepository
import app.playlist.UserSettings
import app.tracking.ConsentStatus

/** The user's consent to tracking, which the Adjust helper follows. */
class TrackingConsentViewModel(
    private val userRepo: UserRepository,
    private val userSettings: UserSettings,
) : ViewModel() {
    /**
     * asLiveData collects the settings flow only while this LiveData has an active observer.
     */
    val consent: LiveData<ConsentStatus> = userSettings.observeSettingsState().asLiveData()

    fun saveConsent(status: ConsentStatus) = userSettings.saveSettings(status)
}
