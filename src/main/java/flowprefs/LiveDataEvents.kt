package flowprefs

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.core.OneShotEvent

/** Observes the content of each event once: an event already handled is not handed on again. */
fun <T> LiveData<OneShotEvent<T>>.observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
    observe(owner) { event ->
        if (!event.handled) {
            // Marked before handling, so with several observers only the first one gets the
            // content.
            event.handled = true
            onEvent(event.content)
        }
    }
}
