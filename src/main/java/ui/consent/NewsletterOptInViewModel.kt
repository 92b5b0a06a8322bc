package ui.consent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.playlist.UserRepository
import errors.ErrorTracker
import kotlinx.coroutines.launch

/** The newsletter opt-in, shown once: the newsletters chosen, or none, and that the user has seen it. */
class NewsletterOptInViewModel(
    private val userRepo: UserRepository,
    private val errorTracker: ErrorTracker,
) : ViewModel() {

    fun optIn(newsletters: List<String>) = post { userRepo.postNewsletterAndSeenOptIn(newsletters) }

    /**
     * Skipping still records that the opt-in was seen.
     */
    fun skip() = post { userRepo.postHasSeenOptIn(true) }

    /**
     * A failure is tracked, not rethrown, so the screen goes on either way. The request is
     * cancelled with the view model's scope.
     */
    private fun post(request: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                request()
            } catch (e: Exception) {
                errorTracker.track(e)
            }
        }
    }
}
