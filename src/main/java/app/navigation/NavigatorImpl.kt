/*
 * Turns each Navigator call into one NavigationAction and queues it on an unbounded channel, which
 * the main activity drains through events(). Calls never wait, so view models can navigate before
 * the activity starts collecting. Actions sent while nobody collects stay in the channel and
 * arrive in the order they were sent.
 */
package app.navigation

import app.feed.BlockInfo
import app.feed.ContentItem
import app.main.NavigationAction
import app.playlist2.PlaylistTarget
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.ui.option.OptionDisplayMode
import nl.selsaren.galnolia.ui.option.OptionFilterMode

/** Queues the navigation actions until the main activity takes them, each once. */
class NavigatorImpl : Navigator {
    /**
     * Unbounded, so a burst of navigation calls is never dropped; nothing here closes the channel.
     */
    private val actions = Channel<NavigationAction>(Channel.UNLIMITED)

    /**
     * receiveAsFlow hands each action to only one collector, so with two collectors the actions
     * are split between them rather than repeated. A collector that stops leaves later actions
     * queued.
     */
    override fun events(): Flow<NavigationAction> = actions.receiveAsFlow()

    private fun navigate(action: NavigationAction) {
        // The result is ignored because a send with unlimited capacity can only fail on a closed
        // channel.
        actions.trySend(action)
    }

    /**
     * The two openEpisode overloads differ only in the type of their second parameter: a
     * QueueBehaviour opens the episode's details, an OptionDisplayMode opens its options sheet.
     */
    override fun openEpisode(id: Int, queueBehaviour: QueueBehaviour) =
        navigate(NavigationAction.GoToEpisodeDetails(id, queueBehaviour))

    override fun openEpisode(episodeId: Int, displayMode: OptionDisplayMode) =
        navigate(NavigationAction.GoToEpisodeOptions(episodeId, displayMode))

    override fun openPodcast(id: Int) = navigate(NavigationAction.GoToPodcastSeries(id))

    override fun showPodcastDetails(podcast: ContentItem.Podcast) =
        navigate(NavigationAction.GoToPodcastDetails(podcast))

    override fun openPodcastPreferences(podcastId: Int) =
        navigate(NavigationAction.GoToPodcastPreferences(podcastId))

    override fun openPodcastOptions(podcastId: Int, filterMode: OptionFilterMode) =
        navigate(NavigationAction.GoToPodcastOptions(podcastId, filterMode))

    // The main activity shows the small-tiles options sheet for this action
    override fun openSmallTilesOptions() = navigate(NavigationAction.GoToQueue)

    override fun openBlock(blockInfo: BlockInfo) = navigate(NavigationAction.GoToBlockDetails(blockInfo))

    override fun openEntity(id: Int) = navigate(NavigationAction.GoToScreen(id))

    override fun selectTab(index: Int) = navigate(NavigationAction.GoToBottomNavTabIndex(index))

    override fun openPlaylist() = navigate(NavigationAction.GoToPlaylists)

    override fun openDownloads() = navigate(NavigationAction.GoToDownloads)

    override fun openSearch() = navigate(NavigationAction.GoToSearch)

    // The main activity shows the queue sheet for this action
    override fun openQueue() = navigate(NavigationAction.GoToDiscover)

    override fun addToPlaylist(target: PlaylistTarget) = navigate(NavigationAction.GoToAddToPlaylist(target))

    override fun showSelectPlaylist() = navigate(NavigationAction.GoToProfile)

    override fun showRenamePlaylist(playlistId: Int) = navigate(NavigationAction.GoToPlaylistEditOrAdd(playlistId))

    /**
     * A null id here means a new playlist, while showRenamePlaylist passes the id of the playlist
     * to rename.
     */
    override fun showCreatePlaylist() = navigate(NavigationAction.GoToPlaylistEditOrAdd(null))

    override fun showPlaylistOptions(playlistId: Int) =
        navigate(NavigationAction.GoToPlaylistOverviewOptions(playlistId))

    override fun openUrl(url: String) = navigate(NavigationAction.GoToUrl(url))

    override fun openPaywall(url: String) = navigate(NavigationAction.GoToPaywall(url))

    override fun shareEpisode(episode: ContentItem.Episode) = navigate(NavigationAction.GoToShareEpisode(episode))

    override fun sharePodcast(podcast: ContentItem.Podcast) = navigate(NavigationAction.GoToSharePodcast(podcast))

    override fun goBack() = navigate(NavigationAction.GoBack)
}
