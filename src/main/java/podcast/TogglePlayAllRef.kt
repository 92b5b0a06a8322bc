/*
 * Function that starts the view model's togglePlayAll in its coroutine scope without waiting for
 * it.
 */
package podcast

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class TogglePlayAllRef(
    receiver: PodcastSeriesViewModel,
) : () -> Unit {
    private val receiver: PodcastSeriesViewModel = receiver
    override fun invoke() {
        receiver.viewModelScope.launch { receiver.togglePlayAll() }
    }
}
