/*
 * Exposes the user's new-episodes badge flag and podcast sort option as UI state mapped from the
 * user flow, and writes changes back through the user repository. Each setter runs at most one
 * coroutine at a time. It skips the write when there is no user or the value already matches, and
 * posts a saving-failure toast as a one-shot event when the update throws. The update result is
 * not used; the shown state comes only from the user flow.
 */
package weldalin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.common.UiMessage
import app.core.OneShotEvent
import app.playlist.UserRepository
import audio.mapping.unwrapResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.SortOption
import nl.selsaren.galnolia.data.local.UserMeta

class SmallTilesOptionsViewModel(
    private val userRepo: UserRepository,
) : ViewModel() {

    /**
     * Each setting has its own job, so a running sort update does not block a badge update, and
     * the reverse.
     */
    private var showBadgeJob: Job? = null
    private var podcastSortJob: Job? = null

    private val mutableResult = MutableLiveData<OneShotEvent<UiMessage>>()
    val result: LiveData<OneShotEvent<UiMessage>> = mutableResult

    /**
     * A null user or meta yields a null badge flag and SortOption.Unknown. asLiveData collects the
     * flow only while the LiveData is observed.
     */
    val state: LiveData<SmallTilesOptionsUiState> = userRepo.getUserFlow().map {
        SmallTilesOptionsUiState(
            showNewEpisodesBadge = it?.meta?.showNewEpisodesBadge,
            podcastSort = it?.meta?.podcastSort ?: SortOption.Unknown
        )
    }.asLiveData()

    fun updatePodcastSort(sortOption: SortOption) {
        // skip while a previous update is still running
        if (podcastSortJob?.isActive == true) return
        podcastSortJob = viewModelScope.launch {
            val user = userRepo.getUserFlow().first() ?: return@launch
            // Choosing the sort that is already stored returns without touching the repository.
            if (user.meta?.podcastSort == sortOption) return@launch

            val newMeta = UserMeta(podcastSort = sortOption)
            try {
                // Any exception from the update or from unwrapResult turns into the toast below; a
                // successful value is discarded.
                val userResult = userRepo.updateMeta(newMeta).unwrapResult()
            } catch (e: Exception) {
                mutableResult.value = OneShotEvent(
                    UiMessage.Toast2(R.string.option_saving_failure)
                )
            }
        }
    }

    fun updateShowBadge(showBadge: Boolean) {
        // skip while a previous update is still running
        if (showBadgeJob?.isActive == true) return
        showBadgeJob = viewModelScope.launch {
            val user = userRepo.getUserFlow().first() ?: return@launch
            // If meta is null, the stored value reads as null and never equals true or false, so
            // the write goes ahead.
            if (user.meta?.showNewEpisodesBadge == showBadge) return@launch

            val newMeta = UserMeta(showNewEpisodesBadge = showBadge)
            try {
                val userResult = userRepo.updateMeta(newMeta).unwrapResult()
            } catch (e: Exception) {
                mutableResult.value = OneShotEvent(
                    UiMessage.Toast2(R.string.option_saving_failure)
                )
            }
        }
    }
}
