package nl.selsaren.galnolia.ui.landing

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import alertdialog.AlertDialogFragment
import app.core.ImmersiveActivity
import app.navigation.LandingNavEvent
import app.ui.LandingNavigationHandler
import app.ui.LandingViewModel
import app.ui.bindings.ViewStateObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import nl.selsaren.galnolia.databinding.ActivityLandingBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.user.UserViewModel

/**
 * The screens before the user is logged in: the landing screen, the sign-up steps and the login, one at a time in
 * its fragment container, as [LandingNavigationHandler] puts them there. Once logged in, the main screen opens.
 */
class LandingActivity : ImmersiveActivity() {

    val viewModel: LandingViewModel by viewModel()

    private val userViewModel: UserViewModel by viewModel()

    val errorDisplay = lazy { AlertDialogFragment }

    private val navigationHandler = LandingNavigationHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityLandingBinding.inflate(layoutInflater).root)

        // Only on a fresh start. After recreation, the fragment manager restores the screen that
        // was shown.
        if (savedInstanceState == null) {
            // Any value other than Login, including no extra at all, opens the landing screen.
            val screen = intent.getParcelableExtra<LandingScreen>(EXTRA_SCREEN)
            navigationHandler(if (screen == LandingScreen.Login) LandingNavEvent.ShowLogin else LandingNavEvent.ShowLanding)
        }

        // launchWhenStarted suspends collecting while the activity is stopped, so events are
        // handled only once it is started.
        lifecycleScope.launchWhenStarted {
            // Each event is carried out in a message of its own, never inside another fragment transaction
            viewModel.navigationEvents.collect { withContext(Dispatchers.Main) { navigationHandler(it) } }
        }

        // Logged in (by the login screen): on to the main screen
        userViewModel.networkState.observe(this, ViewStateObserver(this))
    }

    companion object {
        const val EXTRA_SCREEN = "extra_screen"
    }
}
