package transition

import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet

/** The transition between two screens: their views fade, and a shared element moves to its bounds in the new one. */
class ScreenTransition : TransitionSet() {
    init {
        // The fade and the bounds change run at the same time, not one after the other.
        ordering = ORDERING_TOGETHER
        addTransition(Fade())
        addTransition(ChangeBounds())
    }
}
