/*
 * Gives every subclass the same ScreenTransition for entering and exiting, set in onCreate before
 * any transaction runs.
 */
package app.core

import android.os.Bundle

import androidx.fragment.app.Fragment

import transition.ScreenTransition

abstract class BaseFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitTransition = ScreenTransition()
        enterTransition = ScreenTransition()
    }
}
