package flowprefs

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/** Tells whether the app is stopped, i.e. none of its activities is started. */
class StoppedPredicate {
    /**
     * Also true before any activity has started, since the process lifecycle starts below STARTED.
     */
    fun test(): Boolean =
        !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
