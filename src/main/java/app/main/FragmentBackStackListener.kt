/*
 * Keeps MainActivity in step with the Navigator: after every fragment or tab transaction it
 * reports whether the root fragment is showing.
 */
package app.main

import androidx.fragment.app.Fragment

import navigation.Navigator

import nl.selsaren.galnolia.ui.main.MainActivity

class FragmentBackStackListener(val activity: MainActivity, val fragmentManager: Navigator) : Navigator.TransactionListener {

    override fun onFragmentTransaction(fragment: Fragment?, transactionType: Navigator.TransactionType?) {
        MainActivity.onRootFragmentChanged(activity, fragmentManager.isRootFragment())
        // Only fragment transactions update the back callback; it is disabled at the root, so back
        // there falls through to the default handling.
        activity.backPressedCallback.isEnabled = !fragmentManager.isRootFragment()
    }

    override fun onTabTransaction(fragment: Fragment?, index: Int) = MainActivity.onRootFragmentChanged(activity, fragmentManager.isRootFragment())
}
