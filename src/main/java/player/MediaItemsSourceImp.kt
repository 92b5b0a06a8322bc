/*
 * Answers media browser queries with playlists and their episodes for a logged-in user.
 * getItemsForId runs a coroutine in the given scope. For the root id it lists playlists; for any
 * other id it loads that playlist's episodes. Episode items combine saved progress and download
 * state into browse extras. The result or an error goes back through the callback.
 */
package player

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import app.feed.ContentItem
import app.playlist.PlaylistApi
import app.playlist.UserRepository
import audio.mapping.toEpisodeItem
import audio.mapping.toMediaMetadata
import browse.ItemsCallback
import browse.MediaItemsProvider
import download.tracker.DownloadTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import logging.Logger

@Suppress("TooGenericExceptionCaught")
class MediaItemsSourceImp(
    private val scope: CoroutineScope,
    private val userRepo: UserRepository,
    private val playlistRepo: PlaylistApi,
    private val downloadTracker: DownloadTracker
) : MediaItemsProvider {

    /**
     * The id is the playlist id string produced by createPlaylists for the root level.
     */
    private suspend fun createPlaylistItems(id: String): List<MediaBrowserCompat.MediaItem> {
        // A non-numeric id such as "abc" yields an empty list instead of failing.
        val idInt = id.toIntOrNull() ?: return emptyList()
        // try to refresh the episodes
        try {
            // Refresh failures are swallowed, so the cached episodes below are still returned.
            playlistRepo.refreshPlaylistEpisodes(idInt)
        } catch (e: Exception) {
            // no problem
        }
        // The first emission is used as a snapshot of progress, keyed by episode id.
        val progressMap = userRepo.getItemMapFlow().first()
        val si = downloadTracker.getDownloadedItems()
        val episodes: List<ContentItem.Episode> =
            playlistRepo.observePlaylist(idInt).firstOrNull()?.episodes
                ?: emptyList()
        // Episode order follows the playlist's episode list.
        return episodes.map { episodeItem: ContentItem.Episode ->
            val progress =
                episodeItem.toEpisodeItem()
                    .copy(timeLeft = progressMap[episodeItem.id]?.timeLeft)
                    .progressPercent
            // completion status: 0 = not played, 1 = partially played, 2 = fully played
            val playbackState =
                when {
                    progress == 0 -> 0
                    // A progress of 97 or more counts as fully played, so 50 gives 1 and 98 gives
                    // 2.
                    progress >= 97 -> 2
                    else -> 1
                }
            val isDownloaded = si.contains(episodeItem.id)

            val metadata = episodeItem.toMediaMetadata().build()
            val extras = Bundle()
            extras.putString("android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT", episodeItem.podcastTitle)
            extras.putInt("android.media.extra.PLAYBACK_STATUS", playbackState)
            // The download status extra is only added for downloaded episodes; other items carry
            // no such key.
            if (isDownloaded) {
                extras.putLong("android.media.extra.DOWNLOAD_STATUS", 2L)
            }

            val description =
                MediaDescriptionCompat.Builder()
                    .setMediaId(episodeItem.id.toString())
                    .setTitle(episodeItem.title)
                    .setDescription(metadata.description.description)
                    .setIconUri(Uri.parse(episodeItem.imageUrl ?: episodeItem.podcastImage))
                    .setExtras(extras)
                    .build()

            // Episodes are playable leaves, while playlists are browsable.
            MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
        }
    }

    /**
     * Only the first emission of all playlists is taken, so later changes need a new query.
     */
    private suspend fun createPlaylists(): List<MediaBrowserCompat.MediaItem> {
        val items = playlistRepo.observeAllPlaylists().first()
        return items.map { playlist ->
            MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId(playlist.id.toString())
                    .setTitle(playlist.title)
                    .build(),
                MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
            )
        }
    }

    /**
     * Returns at once; the items are delivered later on the callback from the launched coroutine.
     */
    override fun getItemsForId(mediaId: String, callback: ItemsCallback) {
        Logger.log("resolve mediaItems for id: $mediaId:")
        scope.launch {
            val isLoggedIn = userRepo.isLoggedInFlow().first()
            try {
                val mediaItems: List<MediaBrowserCompat.MediaItem> =
                    when {
                        // A logged-out user gets an empty list for any id, including the root.
                        !isLoggedIn -> emptyList()
                        mediaId == "/" -> {
                            // Build the MediaItem objects.
                            createPlaylists()
                        }
                        else -> createPlaylistItems(mediaId)
                    }
                // Call onResult to send the media items back.
                callback.onResult(mediaItems)
            } catch (e: Exception) {
                // Any exception while building the items is reported through onError instead of
                // onResult.
                callback.onError()
            }
        }
    }
}
