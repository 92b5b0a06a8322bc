package playlist

import app.download.ui.DownloadUIState
import app.feed.BlockProgress
import app.feed.PodcastPreferences
import nl.selsaren.galnolia.ui.player.PlaybackState

/** A partial change of a bound row: the adapters update just this part instead of binding the row anew. */
sealed class PlaylistChange {
    /** An episode's time left changed. */
    data class PositionChanged(val timeLeft: Int?) : PlaylistChange()

    /**
     * The playing state of an episode changed, which switches its row between play and pause.
     */
    data class PlaybackStateChanged(val playbackState: PlaybackState) : PlaylistChange()

    /**
     * An episode was starred or unstarred.
     */
    data class StarredChanged(val isStarred: Boolean) : PlaylistChange()

    /** A playlist's episode went into or out of edit mode (drag to reorder). */
    data class EditModeChanged(val isInEditMode: Boolean) : PlaylistChange()

    /**
     * An episode's download state changed.
     */
    data class DownloadStateChanged(val downloadUiState: DownloadUIState) : PlaylistChange()

    /** A podcast's "new episodes" label changed. */
    data class NewEpisodesChanged(val hasNewEpisodes: Boolean?) : PlaylistChange()

    /** A podcast was followed or unfollowed. */
    data class SubscribedChanged(val subscribed: Boolean) : PlaylistChange()

    /** A podcast's episodes (their ids) changed. */
    data class EpisodeIdsChanged(val episodeIds: List<Int>) : PlaylistChange()

    /** A podcast's list preferences (filter, sort, view) changed. */
    data class PreferencesChanged(val preferences: PodcastPreferences) : PlaylistChange()

    /** The item a link stands for (e.g. the coming-soon episode) changed its progress. */
    data class Progress(val progress: BlockProgress?) : PlaylistChange()
}
