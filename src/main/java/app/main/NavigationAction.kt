/*
 * Describes every navigation request as one sealed hierarchy, so a handler can match it with an
 * exhaustive when and the compiler flags any new case left unhandled. Destinations needing no
 * input are singleton objects, while the rest are data classes carrying ids, modes, URLs or whole
 * content items, and compare equal when their fields match.
 */
package app.main

import app.feed.BlockInfo
import app.feed.ContentItem
import app.playlist2.PlaylistTarget
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.ui.option.OptionDisplayMode
import nl.selsaren.galnolia.ui.option.OptionFilterMode

sealed class NavigationAction {

	object GoBack : NavigationAction()

	object LogOut : NavigationAction()

	object GoToHome : NavigationAction()

	object GoToDiscover : NavigationAction()

	object GoToLibrary : NavigationAction()

	object GoToSearch : NavigationAction()

	object GoToSettings : NavigationAction()

	object GoToProfile : NavigationAction()

	object GoToDownloads : NavigationAction()

	object GoToPlaylists : NavigationAction()

	object GoToQueue : NavigationAction()

	data class GoToPlaylistOverviewOptions(val playlistId: Int) : NavigationAction()

	/**
	 * The id is nullable, so a handler must decide what a null id leads to, as nothing here
	 * constrains it.
	 */
	data class GoToPlaylistEditOrAdd(val playlistId: Int?) : NavigationAction()

	data class GoToAddToPlaylist(val addMode: PlaylistTarget) : NavigationAction()

	data class GoToBlockDetails(val blockInfo: BlockInfo) : NavigationAction()

	data class GoToPodcastSeries(val id: Int) : NavigationAction()

	data class GoToPodcastPreferences(val podcastId: Int) : NavigationAction()

	/**
	 * Unlike GoToPodcastSeries, this carries the full podcast item rather than just its id.
	 */
	data class GoToPodcastDetails(val podcast: ContentItem.Podcast) : NavigationAction()

	data class GoToEpisodeDetails(
		val id: Int, val queueBehaviour: QueueBehaviour
	) : NavigationAction()

	data class GoToEpisodeOptions(val id: Int, val set: OptionDisplayMode) : NavigationAction()

	data class GoToPodcastOptions(val id: Int, val set: OptionFilterMode) : NavigationAction()

	data class GoToUrl(val url: String) : NavigationAction()

	data class GoToPaywall(val url: String) : NavigationAction()

	data class GoToShareEpisode(val episode: ContentItem.Episode) : NavigationAction()

	data class GoToSharePodcast(val podcast: ContentItem.Podcast) : NavigationAction()

	/**
	 * The index is not range-checked here, so any Int, including negatives, can be sent.
	 */
	data class GoToBottomNavTabIndex(val index: Int) : NavigationAction()

	data class GoToScreen(val id: Int) : NavigationAction()
}
