package app.navigation

import app.feed.BlockInfo
import app.feed.ContentItem
import app.main.NavigationAction
import app.playlist2.PlaylistTarget
import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.ui.option.OptionDisplayMode
import nl.selsaren.galnolia.ui.option.OptionFilterMode

/**
 * Navigation asked for by the view models: each call becomes a [NavigationAction] on [events], which the main
 * activity carries out. Several screens name the same destination differently; those names lead to one action.
 */
interface Navigator {
    fun events(): Flow<NavigationAction>

    fun openEpisode(id: Int, queueBehaviour: QueueBehaviour)
    fun openEpisode(episodeId: Int, displayMode: OptionDisplayMode)
    fun openPodcast(id: Int)
    /**
     * Opens the same screen as openPodcast, under another screen's name.
     */
    fun gotoPodcast(id: Int) = openPodcast(id)
    fun showPodcastDetails(podcast: ContentItem.Podcast)
    fun openPodcastPreferences(podcastId: Int)
    fun openPodcastOptions(podcastId: Int, filterMode: OptionFilterMode)
    fun openSmallTilesOptions()

    /** The options sheet of an item: an episode's or a podcast's. */
    fun openOptions(item: ContentItem) {
        // A serial podcast gets the serial filter mode; any other kind of item opens nothing.
        when (item) {
            is ContentItem.Episode -> openEpisode(item.id, OptionDisplayMode.Full)
            is ContentItem.Podcast -> openPodcastOptions(item.id, if (item.enableSerialFunctions) OptionFilterMode.FullSerial else OptionFilterMode.Full)
            else -> Unit
        }
    }

    fun openBlock(blockInfo: BlockInfo)
    fun openEntity(id: Int)
    fun selectTab(index: Int)
    fun openPlaylist()
    fun openDownloads()
    fun openSearch()
    fun openQueue()

    fun addToPlaylist(target: PlaylistTarget)
    /**
     * Both names lead to the add-to-playlist action.
     */
    fun openPlaylist(target: PlaylistTarget) = addToPlaylist(target)
    fun openPlaylistPicker(target: PlaylistTarget) = addToPlaylist(target)
    fun showSelectPlaylist()
    fun showRenamePlaylist(playlistId: Int)
    fun showCreatePlaylist()
    fun showPlaylistOptions(playlistId: Int)

    fun openUrl(url: String)
    /**
     * Opens a URL the same way as openUrl.
     */
    fun goToUrl(url: String) = openUrl(url)
    fun openPaywall(url: String)
    fun shareEpisode(episode: ContentItem.Episode)
    fun sharePodcast(podcast: ContentItem.Podcast)

    fun goBack()
    /**
     * navigateBack and dismissDialog both send the same back action as goBack.
     */
    fun navigateBack() = goBack()
    fun dismissDialog() = goBack()
}
