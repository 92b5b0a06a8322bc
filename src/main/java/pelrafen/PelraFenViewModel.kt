/*
 * Builds the how-to state once, at construction, from the screen labels and exposes it through
 * state; nothing shown here changes it afterwards.
 */
package pelrafen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.playlist.ScreenConfigStore
import app.playlist.StatisticsRepository

class PelraFenViewModel(
    val appStatisticRepo: StatisticsRepository,
    labelRepo: ScreenConfigStore
) : ViewModel() {

    val mutableState = MutableLiveData<PlaylistHowToUIState>()

    init {
        val screenLabels = labelRepo.getScreenLabels()
        // Missing labels, or a null label set, become empty strings instead of null.
        val swipeString = screenLabels?.timelineSwipeLeft ?: ""
        val sortString = screenLabels?.timelineSortList ?: ""
        // LiveData.setValue must run on the main thread, so this view model has to be constructed
        // there.
        mutableState.setValue(
            PlaylistHowToUIState(
                rightDescription = swipeString,
                topRightDescription = sortString,
                showState = HowToShowState.Right
            )
        )
    }

    val state: LiveData<PlaylistHowToUIState> = mutableState
}
