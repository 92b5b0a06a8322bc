/*
 * Pairs each kind of ContentItem with the UI state the feed shows for it, and each subclass
 * narrows item to one ContentItem variant. StatefulEpisode also reports playback progress through
 * BlockProgress, derived from the audio length and the remaining time.
 */
package app.feed

import app.download.ui.DownloadUIState
import java.time.ZonedDateTime
import nl.selsaren.galnolia.data.local.ContentKind
import nl.selsaren.galnolia.data.local.ListDisplayMode
import nl.selsaren.galnolia.ui.player.PlaybackState

sealed class StatefulItem {
    abstract val item: ContentItem

    data class StatefulUnknown(
        override val item: ContentItem.Empty,
    ) : StatefulItem()

    data class StatefulPodcast(
        override val item: ContentItem.Podcast,
        val subscribed: Boolean = false,
        val preferences: PodcastPreferences = PodcastPreferences(),
        val playbackState: PlaybackState = PlaybackState.NONE,
        val episodeIds: List<Int> = emptyList(),
    ) : StatefulItem()

    data class StatefulLink(
        override val item: ContentItem.Link,
        val shouldAutoSelect: Boolean,
    ) : StatefulItem() {
        /**
         * Read once at construction, and null when the link's inner object is not itself a
         * StatefulItem.
         */
        val target: StatefulItem? = item.innerObject as? StatefulItem
    }

    data class StatefulEpisode(
        override val item: ContentItem.Episode,
        val playbackState: PlaybackState = PlaybackState.NONE,
        val downloadUIState: DownloadUIState = DownloadUIState(),
        val timeLeft: Int? = null,
        val isInEditMode: Boolean = false,
        val subscribedToPodcast: Boolean = false,
        val type: ContentKind? = ContentKind.EPISODE,
        val podcastView: ListDisplayMode = ListDisplayMode.Unknown,
        val newestListenDate: ZonedDateTime? = null,
        val isStarred: Boolean = false,
    ) : StatefulItem(), BlockProgress {
        /**
         * Whole seconds, truncated to Int.
         */
        override val duration: Int
            get() = item.audio.duration.inWholeSeconds.toInt()

        // Time already played; zero when no time left is known, never negative.
        override val elapsed: Int
            get() = (duration - (timeLeft ?: duration))
                .let { if (it < 0) 0 else it }
        override val itemId: Int = item.id
        /**
         * Computed once at construction, so it is not updated later. For example, duration 200
         * with timeLeft 50 gives elapsed 150 and 75 percent. With a zero duration and no time
         * left, the division is 0f by 0, and the resulting NaN converts to 0.
         */
        override val progressPercent: Int = (elapsed.toFloat() / duration * 100).toInt()
    }
}
