package nl.selsaren.galnolia.util

import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Gives the window [mode] as its soft-input mode while the owner is resumed, and puts the one it had back after. */
class SoftInputModeLifecycleHelper(
    private val window: Window,
    private val mode: SoftInputMode
) : DefaultLifecycleObserver {

    enum class SoftInputMode(val flag: Int) {
        ADJUST_NOTHING(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING),
        ADJUST_RESIZE(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private var previousMode = window.attributes.softInputMode

    override fun onResume(owner: LifecycleOwner) {
        // Read again on every resume, so onPause puts back whatever mode the window had just
        // before.
        previousMode = window.attributes.softInputMode
        window.setSoftInputMode(mode.flag)
    }

    override fun onPause(owner: LifecycleOwner) {
        window.setSoftInputMode(previousMode)
    }
}
