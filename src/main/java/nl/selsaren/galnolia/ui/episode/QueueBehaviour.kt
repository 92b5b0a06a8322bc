package nl.selsaren.galnolia.ui.episode

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the queue holds once an episode opened in the episode details is played. */
@Parcelize
enum class QueueBehaviour : Parcelable {
    /**
     * Parcelable, so a value can be carried in a Bundle.
     */
    ALL_EPISODES, PLAYLIST, SHARED_LINK_EPISODE_QUEUE
}
