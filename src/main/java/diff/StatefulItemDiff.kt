package diff

import androidx.recyclerview.widget.DiffUtil
import app.feed.ContentItem
import app.feed.StatefulItem
import playlist.PlaylistChange

/**
 * Tells list items apart by kind and id; when only one part of an item changed, hands that part on as a
 * [PlaylistChange] payload so the row updates just that part.
 */
object StatefulItemDiff : DiffUtil.ItemCallback<StatefulItem>() {

    /**
     * All four fields are this one object, cast to narrower item types for typed adapters and Java
     * callers.
     */
    @JvmField
    val DIFF_CALLBACK: DiffUtil.ItemCallback<StatefulItem> = this

    /** The same callback for lists of links only. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val LINK = this as DiffUtil.ItemCallback<StatefulItem.StatefulLink>

    /** The same callback for adapters of episodes only. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val EPISODE_CALLBACK: DiffUtil.ItemCallback<StatefulItem.StatefulEpisode> =
        this as DiffUtil.ItemCallback<StatefulItem.StatefulEpisode>

    /** The same callback for adapters of podcasts only (the podcast page's header). */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val PODCAST_CALLBACK: DiffUtil.ItemCallback<StatefulItem.StatefulPodcast> =
        this as DiffUtil.ItemCallback<StatefulItem.StatefulPodcast>

    /**
     * The kind must match too, so an episode and a podcast sharing an id are different rows.
     */
    override fun areItemsTheSame(oldItem: StatefulItem, newItem: StatefulItem): Boolean =
        oldItem::class == newItem::class && oldItem.item.id == newItem.item.id

    /**
     * Whole-item data class equality, so any field change counts as changed content.
     */
    override fun areContentsTheSame(oldItem: StatefulItem, newItem: StatefulItem): Boolean = oldItem == newItem

    /**
     * DiffUtil asks for a payload only when items match but contents differ. Each branch tests
     * whether copying one field from new onto old yields new; if so, only that field changed and
     * it alone is sent. A change in two fields matches no branch and gives null, which makes the
     * row rebind in full.
     */
    override fun getChangePayload(oldItem: StatefulItem, newItem: StatefulItem): Any? =
        when {
            oldItem is StatefulItem.StatefulEpisode && newItem is StatefulItem.StatefulEpisode -> when (newItem) {
                // Example: only timeLeft went from 120 to 90, so the copy equals newItem and
                // PositionChanged(90) is sent.
                oldItem.copy(timeLeft = newItem.timeLeft) -> PlaylistChange.PositionChanged(newItem.timeLeft)
                oldItem.copy(playbackState = newItem.playbackState) -> PlaylistChange.PlaybackStateChanged(newItem.playbackState)
                oldItem.copy(isStarred = newItem.isStarred) -> PlaylistChange.StarredChanged(newItem.isStarred)
                oldItem.copy(isInEditMode = newItem.isInEditMode) -> PlaylistChange.EditModeChanged(newItem.isInEditMode)
                oldItem.copy(downloadUIState = newItem.downloadUIState) -> PlaylistChange.DownloadStateChanged(newItem.downloadUIState)
                else -> null
            }
            oldItem is StatefulItem.StatefulPodcast && newItem is StatefulItem.StatefulPodcast -> when (newItem) {
                // A change inside the podcast content is partial only when hasNewEpisodes alone
                // differs; otherwise the result is null.
                oldItem.copy(item = newItem.item) -> changePayload(oldItem.item, newItem.item)
                oldItem.copy(subscribed = newItem.subscribed) -> PlaylistChange.SubscribedChanged(newItem.subscribed)
                oldItem.copy(playbackState = newItem.playbackState) -> PlaylistChange.PlaybackStateChanged(newItem.playbackState)
                oldItem.copy(episodeIds = newItem.episodeIds) -> PlaylistChange.EpisodeIdsChanged(newItem.episodeIds)
                oldItem.copy(preferences = newItem.preferences) -> PlaylistChange.PreferencesChanged(newItem.preferences)
                else -> null
            }
            // For links, only a change of the inner object travels as a Progress payload.
            oldItem is StatefulItem.StatefulLink && newItem is StatefulItem.StatefulLink ->
                if (oldItem.copy(item = oldItem.item.copy(innerObject = newItem.item.innerObject)) == newItem) {
                    PlaylistChange.Progress(newItem.item.innerObject)
                } else null
            else -> null
        }

    /** The payload for two versions of the same content, when only a part the rows update alone changed. */
    fun changePayload(old: ContentItem, new: ContentItem): PlaylistChange? =
        if (old is ContentItem.Podcast && new is ContentItem.Podcast && old.copy(hasNewEpisodes = new.hasNewEpisodes) == new) {
            // Any other difference between the two podcasts gives null and a full rebind.
            PlaylistChange.NewEpisodesChanged(new.hasNewEpisodes)
        } else null
}
