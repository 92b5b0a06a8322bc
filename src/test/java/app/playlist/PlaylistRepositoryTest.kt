/*
 * Runs PlaylistApi against the Koin graph that Repositories builds, after a sign-in and a first
 * playlist fetch. Results are checked by reading the database-backed flows back, not by trusting
 * return values. JUnit makes a new instance for each test, so each test gets its own Repositories,
 * and stop tears down its Koin, scope and backend afterwards. The first test takes one new
 * playlist from creation to deletion. The second checks that changes the backend refuses leave the
 * local rows as they were.
 */
package app.playlist

import app.settings.PlaylistSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.data.local.FeedKind
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in user's playlists: fetched, selected, made, changed and read back through the local database. */
@RunWith(RobolectricTestRunner::class)
class PlaylistRepositoryTest {
    private val repos = Repositories()
    private val playlists = repos.get<PlaylistApi>()

    @Before
    fun signIn() = runBlocking {
        repos.get<UserRepository>().login(Repositories.EMAIL, Repositories.PASSWORD)
        // Setup fails unless this fetch succeeds, so every test starts with the signed-in user's
        // playlists already in the database.
        assertTrue(playlists.refreshPlaylists() is Result.Success)
    }

    @After
    fun stop() = repos.stop()

    /**
     * first() takes one snapshot of the flow, so it sees only what the preceding suspend calls
     * have already written.
     */
    private suspend fun titles() = playlists.observeAllPlaylists().first().map { it.title }

    private suspend fun episodesOf(id: Int) = playlists.observePlaylist(id).first().episodes.map { it.id }

    @Test
    fun `playlists are refreshed with the selected one, then created, filled, renamed, starred and deleted`() = runBlocking {
        assertEquals(listOf("Tijdlijn", "Bewaard"), titles())
        val selected = playlists.observeSelectedPlaylist().first()!!
        assertEquals(FeedKind.Timeline, selected.playlist.playlistType)
        assertEquals(listOf(101, 201), selected.episodes.map { it.id })
        assertEquals(selected.playlist.id, repos.get<PlaylistSettings>().getSelectedPlaylist())
        // The selected playlist holds 101 then 201, so the episodes after 101 are just [201].
        assertEquals(listOf(201), playlists.getEpisodesAfterCurrent(101, selected.playlist.id).map { it.id })

        playlists.createPlaylist("Onderweg")
        val made = playlists.observeAllPlaylists().first().single { it.title == "Onderweg" }
        assertTrue(playlists.isPlaylistNameTaken("Onderweg"))
        assertTrue(playlists.addEpisodeToPlaylist(made.id, 302) is Result.Success)
        assertTrue(playlists.addPodcastToPlaylist(made.id, 12) is Result.Success)
        // The podcast's episodes are appended after the single episode added just before, giving
        // 302 then 201, 202.
        assertEquals(listOf(302, 201, 202), episodesOf(made.id))
        assertTrue(playlists.removeEpisodeFromPlaylist(made.id, 201) is Result.Success)
        playlists.renamePlaylist(made.id, "Straks")
        assertEquals("Straks", playlists.getPlaylist(made.id)!!.title)

        assertTrue(playlists.addEpisodeToStarred(103) is Result.Success)
        assertEquals(listOf(103), playlists.observeSelectedIds().first())

        playlists.setPlaylistSelectedAndRefreshEpisodes(made.id)
        // Once the new playlist is selected, it shows without 201, which was removed earlier: 302,
        // 202.
        assertEquals(listOf(302, 202), playlists.observeSelectedPlaylist().first()!!.episodes.map { it.id })
        playlists.deletePlaylist(made.id)
        assertEquals(listOf("Tijdlijn", "Bewaard"), titles())
    }

    @Test
    fun `a change the backend refuses is undone locally`() = runBlocking {
        val timeline = playlists.observeAllPlaylists().first().first()

        playlists.renamePlaylist(timeline.id, "Mijn lijst")
        playlists.deletePlaylist(timeline.id)
        // The results of the rename and the delete are not checked; only the unchanged titles and
        // episodes below show that neither took effect.
        assertTrue(playlists.savePlaylistOrderOnRemote(timeline.id, listOf(101)) is Result.Failure)

        assertEquals(listOf("Tijdlijn", "Bewaard"), titles())
        assertEquals(listOf(101, 201), episodesOf(timeline.id))
    }
}
