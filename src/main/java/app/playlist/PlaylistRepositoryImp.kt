/*
 * Keeps a local playlist store (PlaylistDao, EpisodeDao) in step with a remote API and a stored
 * selected-playlist id. Most remote-facing methods run their body in the injected scope via async
 * or launch and then await or join it, so the caller suspends until that work ends. Detail
 * responses are written through storePlaylistDetailResponse, which saves the episodes and their
 * ordered cross refs and clears pendingResponse. Rename, delete and episode removal change local
 * rows before the remote call and write back a snapshot if that call throws.
 * refreshPendingPlaylistResponse parks a response that differs from the stored episodes, and
 * commitPendingPlaylistResponse later stores it.
 */
package app.playlist

import app.dao.EpisodeDao
import app.dao.PlaylistDao
import app.model.EpisodeEntity
import app.feed.ContentItem
import app.feed.Playlist
import app.feed.PlaylistWithEpisodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import logging.Logger
import app.mapper.toLocalShelfKind
import audio.mapping.toDomainEpisode
import audio.mapping.toEpisode
import audio.mapping.toLinkItem
import audio.mapping.toPlaylist
import audio.mapping.unwrapResult
import app.playlist.PlaylistEntity
import app.playlist.PlaylistEpisodeEntity
import app.playlist.PlaylistType
import api.ApiService
import nl.selsaren.galnolia.data.local.FeedKind
import nl.selsaren.galnolia.data.response.common.AllPlaylistResponse
import nl.selsaren.galnolia.data.response.common.CreatePlaylistResponse
import nl.selsaren.galnolia.data.response.common.FeedType
import nl.selsaren.galnolia.data.response.common.PlaylistResponse
import nl.selsaren.galnolia.data.response.common.PlaylistWithEpisodesResponse
import app.settings.PlaylistSettings

class PlaylistRepositoryImp(
    val api: ApiService,
    val scope: CoroutineScope,
    val playlistDao: PlaylistDao,
    val episodeDao: EpisodeDao,
    val playerSettingStorage: PlaylistSettings
) : PlaylistApi {
    /**
     * Set by refreshPlaylistEpisodes from the first noItemsLinks entry of a response and read back
     * by getSyncState; a response without such entries leaves the earlier value in place.
     */
    var link: ContentItem.Link? = null

    /**
     * Holds a fetched detail response that has not been stored yet, with null meaning nothing is
     * pending; refreshPendingPlaylistResponse sets it and storePlaylistDetailResponse clears it.
     */
    val pendingResponse = MutableStateFlow<PlaylistWithEpisodesResponse?>(null)
    val pendingResponseFlow: Flow<PlaylistWithEpisodesResponse?> = pendingResponse
    override fun observeRemotePlaylists(): Flow<PlaylistWithEpisodesResponse?> =
        pendingResponseFlow
    /**
     * Does nothing when nothing is pending; storing the response also resets pendingResponse to
     * null.
     */
    override suspend fun commitPendingPlaylistResponse() {
        val pendingPlaylist = pendingResponse.value ?: return
        storePlaylistDetailResponse(pendingPlaylist)
    }

    /**
     * Emits the selected playlist id from settings, with consecutive equal values dropped by
     * distinctUntilChanged.
     */
    override fun observeDownloadCount(): Flow<Int> = playerSettingStorage.selectedPlaylistFlow().distinctUntilChanged()
    /**
     * Combines the DAO's episode stream for this playlist with this repository inside
     * PlaylistWithEpisodesFlow.
     */
    override fun observePlaylist(playlistId: Int): Flow<PlaylistWithEpisodes> {
        val playlistUris = playlistDao.observeEpisodes(playlistId)
        return PlaylistWithEpisodesFlow(playlistUris, this, playlistId)
    }

    /**
     * Reads straight from the API and writes nothing locally; a null or unmapped playlist type
     * becomes FeedKind.Unknown.
     */
    override suspend fun getAllPlaylistWithEpisodeIds(): List<Playlist> {
        val remote: AllPlaylistResponse = api.fetchAllPlaylists()
        return remote.items.map { row: PlaylistResponse ->
            val entity = row.entity
            val kind = entity.playlistType

            val type = kind?.toLocalShelfKind() ?: FeedKind.Unknown
            Playlist(
                id = row.id,
                title = row.title,
                isReadOnly = entity.isReadOnly,
                episodeIds = entity.playlistEpisodeIds,
                playlistType = type
            )
        }
    }

    /**
     * Only the fetch is caught and returned as Failure; an exception while storing the response
     * propagates out of await to the caller. The link is replaced only after the response has been
     * stored.
     */
    override suspend fun refreshPlaylistEpisodes(id: Int): Result<Unit> = scope.async {
        val download: PlaylistWithEpisodesResponse = try {
            api.fetchPlaylistDetail(id)
        } catch (e: Exception) {
            return@async Result.Failure(error = e)
        }
        storePlaylistDetailResponse(download)
        download.noItemsLinks?.firstOrNull()?.let { link = it.toLinkItem() }
        Result.Success(Unit)
    }.await()

    override suspend fun getSyncState(): ContentItem.Link? = link

    /**
     * The episode is added remotely and the playlist is then reloaded from the server; an
     * exception from either step is logged and returned as Failure.
     */
    override suspend fun addEpisodeToPlaylist(id: Int, item: Int): Result<Unit> =
        scope.async {
            try {
                api.addEpisodeToPlaylist(id, item)
                refreshPlaylistEpisodes(id).unwrapResult()
                Result.Success(Unit)
            } catch (e: Exception) {
                Logger.error(e, "Adding episode to playlist failed")
                Result.Failure(e)
            }
        }.await()

    /**
     * Same sequence as addEpisodeToPlaylist, using the podcast endpoint: remote add, then reload
     * of the playlist's episodes.
     */
    override suspend fun addPodcastToPlaylist(
        id: Int,
        clipId: Int
    ): Result<Unit> =
        scope.async {
            try {
                api.addPodcastToPlaylist(id, clipId)
                refreshPlaylistEpisodes(id).unwrapResult()
                Result.Success(Unit)
            } catch (e: Exception) {
                Logger.error(e, "Adding episode to playlist failed")
                Result.Failure(e)
            }
        }.await()

    /**
     * The snapshot is read before the remote call, so a failure in the removal or the refresh
     * reinserts the cross refs that existed beforehand.
     */
    override suspend fun removePodcastFromPlaylist(
        sourceId: Int,
        toId: Int
    ): Result<Unit> =
        scope.async {
            // Snapshot used to restore the local entries if the remote call fails
            val crossRefsSnapshot = playlistDao.observeCrossRefs(sourceId).first()

            try {
                api.removePodcastFromPlaylist(sourceId, toId)
                refreshPlaylistEpisodes(sourceId).unwrapResult()
                Result.Success(Unit)
            } catch (e: Exception) {
                playlistDao.insertCrossRefs(crossRefsSnapshot)
                Result.Failure(e)
            }
        }.await()

    /**
     * Local only; each entry's position is its list index, so ids [7, 3] become (playlistId, 7, 0)
     * and (playlistId, 3, 1).
     */
    override suspend fun setPlaylistMembers(
        playlistId: Int,
        ids: List<Int>
    ) {
        playlistDao.replaceAllCrossRefForPlaylistId(playlistId, ids.mapIndexed { idx, id ->
            PlaylistEpisodeEntity(playlistId, id, idx)
        })
    }

    override suspend fun getEpisodesAfterCurrent(
        episodeId: Int, playlistId: Int
    ): List<ContentItem.Episode> {
        return playlistDao.getEpisodesAfterCurrent(
            playlistId,
            episodeId
        ).map { it.toEpisode() }
    }

    /**
     * The local title changes first and the server second. On failure, the title read before the
     * change is written back, but only if the row existed.
     */
    override suspend fun renamePlaylist(id: Int, title: String) {
        scope.launch {
            val playlistBackup = playlistDao.getPlaylistById(id)

            try {
                playlistDao.renamePlaylist(id, title)
                api.renamePlaylist(
                    id, CreatePlaylistResponse(
                        title
                    )
                )
            } catch (e: Exception) {
                if (playlistBackup != null) {
                    playlistDao.renamePlaylist(id, playlistBackup.title)
                }
                Logger.error(e, "Renaming playlist failed")
            }
        }.join()
    }

    /**
     * A stored id of -1 stops here without any network call.
     */
    override suspend fun refreshSelectedPlaylistEpisodes() {
        val id = playerSettingStorage.getSelectedPlaylist()
        if (id == -1) return
        refreshPlaylistEpisodes(id).unwrapResult()
    }

    /**
     * The cross-ref snapshot is taken before the local change, so it can be reinserted if the
     * remote removal throws. On success there is no refresh, so local rows stay as moveToPosition
     * left them.
     */
    override suspend fun removeEpisodeFromPlaylist(
        id: Int, item: Int
    ): Result<Unit> = scope.async {
        val oldRefs = playlistDao.observeCrossRefs(id).first()
        playlistDao.moveToPosition(id, item)
        try {
            api.removeEpisodeFromPlaylist(id, item)

            Result.Success(Unit)
        } catch (e: Exception) {
            playlistDao.insertCrossRefs(oldRefs)
            Result.Failure(e)
        }
    }.await()

    override suspend fun loadEpisodeRefs(playlistId: Int): List<ContentItem.Episode> {
        return playlistDao.getEpisodesOfPlaylist(playlistId).map { it.toEpisode() }
    }

    override fun observePlaylistOrder(playlistId: Int): Flow<List<Int>> =
        playlistDao.observePlaylistIds(playlistId)


    /**
     * The DAO's row stream is mapped to Playlist values by PlaylistsFlow.
     */
    override fun observeAllPlaylists(): Flow<List<Playlist>> {
        val localRows = playlistDao.getAllPlaylists()
        return PlaylistsFlow(localRows)
    }

    /**
     * Streams whatever the DAO returns for the Starred playlist type.
     */
    override fun observeSelectedIds(): Flow<List<Int>> =
        playlistDao.observeCountByType(PlaylistType.Starred)

    override suspend fun getPlaylist(id: Int): Playlist? {
        return playlistDao.getPlaylistById(id)?.toPlaylist()
    }

    /**
     * The new id is stored before the refresh and server update. Any exception restores the
     * previous id, but episodes already stored by the refresh are kept.
     */
    override suspend fun setPlaylistSelectedAndRefreshEpisodes(id: Int) {
        scope.launch {
            val previous = playerSettingStorage.getSelectedPlaylist()
            playerSettingStorage.setSelectedPlaylist(id)

            try {
                refreshPlaylistEpisodes(id).unwrapResult()
                api.setPlaylistSelected(
                    playlistId = id
                )
            } catch (e: Exception) {
                playerSettingStorage.setSelectedPlaylist(previous)
                Logger.error(e, "Setting playlist selected failed")
            }
        }.join()
    }

    /**
     * Before deleting, it snapshots every playlist row (first emission of getAllPlaylists) and
     * this playlist's cross refs; a remote failure reinserts both. If the deleted playlist was the
     * selected one, refreshPlaylists reloads the list and selected id from the server, and any
     * exception it throws is only logged.
     */
    override suspend fun deletePlaylist(id: Int) {
        scope.launch {
            val wasSelected = playerSettingStorage.getSelectedPlaylist() == id
            val previous = playlistDao.getAllPlaylists().first()
            val previousCrossRefs = playlistDao.observeCrossRefs(id).first()

            playlistDao.removeFromPlaylist(id)
            playlistDao.deletePlaylist(id)
            try {
                api.deletePlaylist(id)
            } catch (e: Exception) {
                playlistDao.insertAll(previous)
                playlistDao.insertCrossRefs(previousCrossRefs)

                Logger.error(e, "Deleting playlist failed")
            }
            if (wasSelected) {
                try {
                    refreshPlaylists()
                } catch (e: Exception) {
                    Logger.error(e, "Refreshing playlist after deleting one failed")
                }
            }
        }.join()
    }

    /**
     * transformLatest drops the work for the old id as soon as a new selected id arrives.
     */
    override fun observeSelectedPlaylist(): Flow<PlaylistWithEpisodes?> {
        return playerSettingStorage.selectedPlaylistFlow().transformLatest(SelectedPlaylistFlow(this))
    }

    /**
     * A fetch failure is returned as Failure before anything local changes.
     */
    override suspend fun refreshPlaylists(): Result<Unit> = scope.async {
        val remote: AllPlaylistResponse = try {
            api.fetchAllPlaylists()
        } catch (e: Exception) {
            return@async Result.Failure(e)
        }

        // Each row's position is its index in the server's list, so the server order becomes the
        // local order.
        val localRows = remote.items.mapIndexed { index, row ->
            val entity = row.entity
            val kind = entity.playlistType

            val type = when (kind) {
                FeedType.Starred -> PlaylistType.Starred
                FeedType.Timeline -> PlaylistType.Timeline
                FeedType.Custom -> PlaylistType.Custom
                null, FeedType.Unknown -> PlaylistType.Unknown
            }
            PlaylistEntity(
                id = row.id,
                position = index,
                title = row.title,
                isReadOnly = entity.isReadOnly,
                playlistType = type
            )
        }
        val selectedId = remote.selectedPlaylistId
        // replaceAll runs before the selection check, so the new playlist rows exist before their
        // episodes are fetched.
        playlistDao.replaceAll(localRows)

        // For example, a stored 4 and a remote 9 store 9 and fetch playlist 9's episodes. That
        // refresh's Result is not inspected, so its failure still ends in Success.
        if (playerSettingStorage.getSelectedPlaylist() != selectedId) {
            playerSettingStorage.setSelectedPlaylist(selectedId)

            refreshPlaylistEpisodes(selectedId)
        }
        Result.Success(Unit)
    }.await()

    /**
     * After the remote change, the id returned by playlistDao.countByType() is refreshed, but only
     * when it is non-null; any exception becomes Failure.
     */
    override suspend fun removeEpisodeFromStarred(id: Int): Result<Unit> = scope.async {
        try {
            api.removeEpisodeFromStarred(
                itemId = id
            )
            playlistDao.countByType()?.let {
                refreshPlaylistEpisodes(
                    id = it
                ).unwrapResult()
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(
                error = e
            )
        }
    }.await()

    /**
     * Mirrors removeEpisodeFromStarred, using the add endpoint.
     */
    override suspend fun addEpisodeToStarred(id: Int): Result<Unit> = scope.async {
        try {
            api.addEpisodeToStarred(
                itemId = id
            )
            playlistDao.countByType()?.let {
                refreshPlaylistEpisodes(
                    id = it
                ).unwrapResult()
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(
                error = e
            )
        }
    }.await()

    override suspend fun isPlaylistNameTaken(name: String): Boolean {
        return playlistDao.existsByName(name)
    }

    /**
     * The value returned is the stored selected-playlist id from settings.
     */
    override suspend fun countPlaylists(): Int =
        playerSettingStorage.getSelectedPlaylist()

    /**
     * Remote create, then a full refreshPlaylists. Exceptions are only logged, and a Failure
     * returned by the refresh is ignored.
     */
    override suspend fun createPlaylist(name: String) {
        scope.launch {
            try {
                api.createPlaylist(
                    CreatePlaylistResponse(name)
                )
                refreshPlaylists()
            } catch (e: Exception) {
                Logger.error(e, "Creating or refreshing playlist failed")
            }
        }.join()
    }

    /**
     * Sends the order to the server only; local positions are not changed here.
     */
    override suspend fun savePlaylistOrderOnRemote(
        playlistId: Int,
        orderedIds: List<Int>
    ): Result<Unit> = scope.async {
        try {
            api.savePlaylistOrderOnRemote(
                playlistId = playlistId,
                ids = orderedIds
            )
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(
                error = e
            )
        }
    }.await()

    /**
     * Compares ordered id lists, so the same episodes in a new order still count as different. For
     * example, local [1, 2, 3] against remote [1, 3, 2] leaves the response pending.
     */
    override suspend fun refreshPendingPlaylistResponse(id: Int): Result<Unit> = scope.async {
        try {
            val download = api.fetchPlaylistDetail(
                id
            )
            val remoteItems = download.items?.map { row -> row.id }
            val localIds = playlistDao.getPlaylistItemIds(id)
            // The response stays pending only when its episodes differ from the stored ones
            pendingResponse.value = if (localIds == remoteItems) null else download
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(
                error = e
            )
        }
    }.await()

    /**
     * Builds one episode and one cross ref per response item, with the item's index as its
     * position; null items give empty lists for both writes. Episodes are written before the cross
     * refs that reference them.
     */
    suspend fun storePlaylistDetailResponse(response: PlaylistWithEpisodesResponse) {
        val playlistId = response.id
        val episodes = mutableListOf<EpisodeEntity>()
        val entities = mutableListOf<PlaylistEpisodeEntity>()

        response.items?.forEachIndexed { idx, row ->
            val entity = row.toDomainEpisode()
            val rel = PlaylistEpisodeEntity(
                playlistId = playlistId,
                episodeId = row.id,
                position = idx
            )
            episodes.add(entity)
            entities.add(rel)
        }

        episodeDao.insertAll(episodes)
        playlistDao.replaceAllCrossRefForPlaylistId(playlistId, entities)
        // Clearing here means that a direct refresh, as well as commitPendingPlaylistResponse,
        // drops any parked response.
        pendingResponse.value = null
    }
}
