/*
 * Turns each splash status into a reaction on the given splash activity. Loading and NoConnection
 * hide or show its error container. The two open statuses start the main or landing screen and
 * finish the splash screen, so it does not stay behind the new one.
 */
package splash

import android.content.Intent
import android.os.Parcelable
import android.view.View
import nl.selsaren.galnolia.ui.landing.LandingActivity
import nl.selsaren.galnolia.ui.main.MainActivity
import nl.selsaren.galnolia.ui.splash.SplashActivity

/**
 * Implements the function type itself, so an instance can be passed wherever a (SplashStatus) ->
 * Unit handler is expected; it keeps a reference to the activity for as long as it lives.
 */
class SplashStatusObserver(private val activity: SplashActivity) : (SplashViewModel.SplashStatus) -> Unit {
    override fun invoke(status: SplashViewModel.SplashStatus) {
        when (status) {
            SplashViewModel.SplashStatus.Loading -> {
                activity.binding.errorContainer.visibility = View.GONE
            }

            SplashViewModel.SplashStatus.OpenMain -> {
                // start new Activity
                activity.startActivity(Intent(activity, MainActivity::class.java))
                // finish splash activity
                activity.finish()
            }

            SplashViewModel.SplashStatus.OpenLanding -> {
                // start new Activity
                val intent = Intent(activity, LandingActivity::class.java).putExtra(
                    "extra_screen", null as Parcelable?
                )
                activity.startActivity(intent)
                // finish splash activity
                activity.finish()
            }

            SplashViewModel.SplashStatus.NoConnection -> {
                // no connection message
                activity.binding.noConnectionLayout.gotoDownloadsButton.visibility = View.GONE
                activity.binding.errorContainer.visibility = View.VISIBLE
            }
        }
    }
}
