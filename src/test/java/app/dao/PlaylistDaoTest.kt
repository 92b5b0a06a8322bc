/*
 * Checks the playlist DAO. The tests store playlists with positions, count them by type, rename
 * them and look them up by name. They also check the cross-reference rows that put episodes into a
 * playlist in order, and what a refresh or a delete does to those rows.
 */
package app.dao

import app.playlist.PlaylistEntity
import app.playlist.PlaylistEpisodeEntity
import app.playlist.PlaylistType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistDaoTest {
    private val db = openDatabase()
    private val dao = db.playlistDao()

    /**
     * Starred at position 0 and a Custom playlist at position 1; the tests copy them to change
     * positions.
     */
    private val starred = PlaylistEntity(1, 0, "Starred", true, PlaylistType.Starred)
    private val custom = PlaylistEntity(2, 1, "Evening", false, PlaylistType.Custom)

    @After
    fun close() = db.close()

    /**
     * The ids in one snapshot of a playlist's episodes, in the order the DAO emits them.
     */
    private suspend fun ids(playlistId: Int) = dao.observeEpisodes(playlistId).first().map { it.id }

    @Test
    fun `playlists are stored in order, found by type and renamed`() = runBlocking {
        // The positions are swapped here, and getAllPlaylists returns custom first, following
        // position rather than id.
        dao.replaceAll(listOf(custom.copy(position = 0), starred.copy(position = 1)))

        assertEquals(listOf(custom.copy(position = 0), starred.copy(position = 1)), dao.getAllPlaylists().first())
        assertEquals(1, dao.countByType(PlaylistType.Starred))
        // countByType returns null, not 0, when no playlist has that type.
        assertNull(dao.countByType(PlaylistType.Timeline))

        dao.renamePlaylist(2, "Night")
        assertEquals("Night", dao.getPlaylistById(2)?.title)
        // existsByName matches the new name whatever its case, and the old name no longer matches.
        assertTrue(dao.existsByName("night"))
        assertFalse(dao.existsByName("Evening"))
    }

    @Test
    fun `episodes are added to, ordered in and removed from a playlist`() = runBlocking {
        db.episodeDao().insertAll((1..4).map { episode(it) })
        dao.replaceAll(listOf(starred, custom))
        dao.replaceAllCrossRefForPlaylistId(2, listOf(PlaylistEpisodeEntity(2, 4, 0)))
        // Positions come from the list index, so playlist 1 holds episode 3 at 0, episode 1 at 1
        // and episode 2 at 2.
        dao.replaceAllCrossRefForPlaylistId(1, listOf(3, 1, 2).mapIndexed { index, id -> PlaylistEpisodeEntity(1, id, index) })

        assertEquals(listOf(3, 1, 2), ids(1))
        assertEquals(listOf(3, 1, 2), dao.observePlaylistIds(1).first())
        // observeCountByType emits the Starred playlist's episode ids in order.
        assertEquals(listOf(3, 1, 2), dao.observeCountByType(PlaylistType.Starred).first())
        // With both arguments 1, only episode 2 follows episode 1 in playlist 1's order 3, 1, 2.
        assertEquals(listOf(2), dao.getEpisodesAfterCurrent(1, 1).map { it.id })
        // This read alone runs on the IO dispatcher.
        assertEquals(listOf(3, 1, 2), withContext(Dispatchers.IO) { dao.getEpisodesOfPlaylist(1) }.map { it.id })

        // moveToPosition(1, 1) leaves playlist 1 with 3, 2 and leaves playlist 2 as it was.
        dao.moveToPosition(1, 1)
        assertEquals(listOf(3, 2), ids(1))
        assertEquals(listOf(4), ids(2))
    }

    @Test
    fun `a refresh keeps the episodes of the playlists that stay and drops the others`() = runBlocking {
        db.episodeDao().insertAll((1..2).map { episode(it) })
        dao.replaceAll(listOf(starred, custom))
        dao.insertCrossRefs(listOf(PlaylistEpisodeEntity(1, 1, 0), PlaylistEpisodeEntity(2, 2, 0)))

        // replaceAll with only Starred removes Custom together with its cross-reference to episode
        // 2, while Starred keeps episode 1.
        dao.replaceAll(listOf(starred))

        assertEquals(listOf(starred), dao.getAllPlaylists().first())
        assertEquals(listOf(1), dao.getPlaylistItemIds(1))
        assertEquals(emptyList<Int>(), dao.getPlaylistItemIds(2))
    }

    @Test
    fun `a deleted playlist goes with its episodes`() = runBlocking {
        db.episodeDao().insertAll(listOf(episode(1)))
        dao.replaceAll(listOf(starred, custom))
        dao.insertCrossRefs(listOf(PlaylistEpisodeEntity(2, 1, 0)))

        // The cross-references are removed before the playlist row, and afterwards neither is
        // left.
        dao.removeFromPlaylist(2)
        dao.deletePlaylist(2)

        assertNull(dao.getPlaylistById(2))
        assertEquals(emptyList<PlaylistEpisodeEntity>(), dao.observeCrossRefs(2).first())
    }
}
