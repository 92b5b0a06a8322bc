package app.core

import android.os.Bundle

import androidx.fragment.app.Fragment

import transitions.ScreenTransition

abstract class BaseFragment(contentLayoutId: Int) : Fragment() {

    init { W = contentLayoutId }

    override fun J(savedInstanceState: Bundle?) {
        super.J(savedInstanceState)
        g().m = ScreenTransition()
        g().k = ScreenTransition()
    }
}
