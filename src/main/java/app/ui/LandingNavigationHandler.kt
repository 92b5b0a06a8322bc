/*
 * Turns each LandingNavEvent into a screen change in LandingActivity. Most events replace the
 * fragment in R.id.fragmentContainer through one fragment transaction; the register and login
 * screens add a back-stack entry, so Back undoes one step. ShowLanding and ShowLogin first clear
 * the whole back stack. ShowError hands the error to the activity's error display, and OpenMain
 * starts MainActivity and finishes this activity.
 */
package app.ui

import android.content.Intent
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import app.navigation.LandingNavEvent
import app.register.RegisterConfirmationFragment
import app.register.RegisterEmailFragment
import app.register.RegisterNameFragment
import app.register.RegisterPasswordFragment
import login.LoginFragment
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.landing.LandingActivity
import nl.selsaren.galnolia.ui.landing.LandingFragment
import nl.selsaren.galnolia.ui.main.MainActivity

class LandingNavigationHandler(private val activity: LandingActivity) : (LandingNavEvent) -> Unit {
    override fun invoke(navEvent: LandingNavEvent) {
        when (navEvent) {
            LandingNavEvent.ShowLanding -> {
                val fragmentManager = activity.supportFragmentManager
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry right
                // away, so no register or login step is left for Back to return to.
                activity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.fragmentContainer, LandingFragment.newInstance())
                // This transaction is not added to the back stack, so the landing screen becomes
                // the base of the flow.
                transaction.commit()
            }
            LandingNavEvent.ShowRegisterEmail -> {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // When the bottom sheet is in the current layout, it is shared with the next
                // fragment under the landing_sheet_to_extend transition name; when it is absent,
                // the transaction goes ahead without a shared element.
                val sheet = activity.findViewById<LinearLayout>(R.id.bottomContent)
                if (sheet != null) {
                    transaction.addSharedElement(sheet, activity.getString(R.string.landing_sheet_to_extend))
                }
                // Adding this entry lets Back return from the email step to the screen that was
                // replaced.
                transaction.addToBackStack(null)
                transaction.replace(R.id.fragmentContainer, RegisterEmailFragment.newInstance())
                transaction.commit()
            }
            LandingNavEvent.ShowRegisterName -> {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Each register step adds its own back-stack entry, so Back steps back one
                // register screen at a time.
                transaction.addToBackStack(null)
                transaction.replace(R.id.fragmentContainer, RegisterNameFragment.newInstance())
                transaction.commit()
            }
            LandingNavEvent.ShowRegisterPassword -> {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.addToBackStack(null)
                transaction.replace(R.id.fragmentContainer, RegisterPasswordFragment.newInstance())
                transaction.commit()
            }
            LandingNavEvent.ShowRegisterConfirmation -> {
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.addToBackStack(null)
                transaction.replace(R.id.fragmentContainer, RegisterConfirmationFragment.newInstance())
                transaction.commit()
            }
            LandingNavEvent.ShowLogin -> {
                val fragmentManager = activity.supportFragmentManager
                // Login also clears the whole back stack first, which discards any open register
                // steps. It is then added as a single entry, so Back from login returns to the
                // fragment that was in place below every back-stack entry.
                activity.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                val transaction = fragmentManager.beginTransaction()
                val sheet = activity.findViewById<LinearLayout>(R.id.bottomContent)
                if (sheet != null) {
                    transaction.addSharedElement(sheet, activity.getString(R.string.landing_sheet_to_extend))
                }
                transaction.addToBackStack(null)
                transaction.replace(R.id.fragmentContainer, LoginFragment.newInstance())
                transaction.commit()
            }
            is LandingNavEvent.ShowError -> {
                // The error travels in the event itself; showing it does not change the current
                // fragment.
                val displayError = activity.errorDisplay.value
                displayError.show(activity, navEvent.error)
            }
            LandingNavEvent.OpenMain -> {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                // Finishing the activity removes the landing flow from the task, so Back from
                // MainActivity does not return to it.
                activity.finish()
            }
        }
    }
}
