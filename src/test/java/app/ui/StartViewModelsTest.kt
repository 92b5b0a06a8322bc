/*
 * Tests the first screens' view models with the repositories from Repositories and with navigators
 * whose events are read back as flows. splash builds a fresh SplashViewModel each time and waits
 * past Loading, so a test can ask again after signing in. Login and landing are driven by direct
 * calls. They are checked through their one-shot messages, the loading LiveData and the navigation
 * events in order.
 */
package app.ui

import analytics.Tracker
import app.common.UiMessage
import app.core.ResourceStatus
import app.navigation.LandingNavEvent
import app.navigation.LandingNavigator
import app.playlist.AppRepository
import app.playlist.QueueSource
import app.playlist.Repositories
import app.playlist.ScreenConfigStore
import app.playlist.StatisticsRepository
import app.playlist.UserRepository
import app.playlist.await
import app.tracking.AdjustEventTracker
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import login.LoginViewModel
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.landing.LandingStep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import splash.SplashViewModel
import splash.SplashViewModel.SplashStatus

/** The first screens' view models: the splash screen's choice, signing in and the steps of signing up. */
@RunWith(RobolectricTestRunner::class)
class StartViewModelsTest {
    private val repos = Repositories()
    private val users = repos.get<UserRepository>()

    @After
    fun stop() = repos.stop()

    private fun splash() = SplashViewModel(
        repos.get<AppRepository>(), users, repos.get(), repos.get<Tracker>(), repos.get<StatisticsRepository>(), AdjustEventTracker()
    ).state.await { it.content != SplashStatus.Loading }.content

    @Test
    fun `the splash screen opens the landing screens, or the main screen once signed in`() {
        // Before signing in, the splash screen opens the landing screens.
        assertEquals(SplashStatus.OpenLanding, splash())

        runBlocking { users.login(Repositories.EMAIL, Repositories.PASSWORD) }

        // A new SplashViewModel sees the signed-in user and opens the main screen.
        assertEquals(SplashStatus.OpenMain, splash())
    }

    @Test
    fun `the splash screen shows there is no connection when the app was never bootstrapped`() {
        // With the backend stopped before the splash runs, the app has no bootstrap to load and
        // the result is NoConnection.
        repos.backend.stop()

        assertEquals(SplashStatus.NoConnection, splash())
    }

    @Test
    fun `a wrong password shows why signing in failed, the right one signs in`() {
        val login = LoginViewModel(users, repos.get(), repos.get(), LandingNavigator())

        login.login(Repositories.EMAIL, "fout")
        // The unauthorised error arrives as a toast with its string resource, and the loading
        // state ends in ERROR.
        assertEquals(UiMessage.Toast2(R.string.error_login_unauthorized), login.messages.await().content)
        assertEquals(ResourceStatus.ERROR, login.loadingLiveData.value!!.status)

        login.login(Repositories.EMAIL, Repositories.PASSWORD)
        // Waiting for SUCCESS after the right password is the check here.
        login.loadingLiveData.await { it.status == ResourceStatus.SUCCESS }
    }

    @Test
    fun `signing up goes through its steps, and shows the backend's reasons for refusing an account`() {
        val navigator = LandingNavigator()
        val landing = LandingViewModel(
            repos.get<QueueSource>(), repos.get<ScreenConfigStore>(), navigator, repos.get(), repos.get(),
            repos.get(), AdjustEventTracker(), repos.get(),
        )

        // Each call emits the event of the step after the one given: null opens the email screen,
        // Email opens the password screen, Password opens the confirmation.
        landing.navigateToStep(null)
        landing.navigateToStep(LandingStep.Email)
        landing.navigateToStep(LandingStep.Password)
        assertEquals(
            listOf(LandingNavEvent.ShowRegisterEmail, LandingNavEvent.ShowRegisterPassword, LandingNavEvent.ShowRegisterConfirmation),
            runBlocking { navigator.events().take(3).toList() },
        )
        // Password counts as step 2 of 3.
        assertEquals(StepCount(step = 2, totalSteps = 3), landing.stepCountFor(LandingStep.Password))

        // No valid email or password was set above, so the backend refuses the account. Its two
        // reasons are joined by a newline into one dialog message.
        landing.recreateAccount()
        assertEquals(
            UiMessage.Dialog(
                R.string.error_register_account_failed_title,
                message = "Enter a valid email address\nThe password needs at least 6 characters",
            ),
            landing.errorEvents.await().content,
        )
    }
}
