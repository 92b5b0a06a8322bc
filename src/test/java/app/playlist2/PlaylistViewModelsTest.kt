/*
 * Checks the playlist view models against the repositories from Repositories. Before each test it
 * signs in and refreshes the playlists, so every test starts from the same two playlists. The
 * add-to test pairs each playlist's title with its added flag once the state reports success. The
 * overview test drives selection and navigation, then reads the navigator's events in call order.
 * The edit test creates a playlist through one view model and renames it through a second, so the
 * rename needs the id the create produced.
 */
package app.playlist2

import app.core.ResourceStatus
import app.main.NavigationAction
import app.navigation.NavigatorImpl
import app.playlist.PlaylistApi
import app.playlist.Repositories
import app.playlist.Result
import app.playlist.UserRepository
import app.playlist.await
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The playlist screens' view models on the signed-in user's playlists: Tijdlijn (101, 201, selected) and Bewaard. */
@RunWith(RobolectricTestRunner::class)
class PlaylistViewModelsTest {
    private val repos = Repositories()
    private val playlists = repos.get<PlaylistApi>()

    @Before
    fun signIn() {
        runBlocking {
            repos.get<UserRepository>().login(Repositories.EMAIL, Repositories.PASSWORD)
            // The refresh must succeed here, or every test would see no playlists; asserting it
            // makes a broken setup fail in setup rather than as a wrong list later.
            assertTrue(playlists.refreshPlaylists() is Result.Success)
        }
    }

    @After
    fun stop() = repos.stop()

    /**
     * Waits for a SUCCESS state, since earlier states may not hold the playlists yet, then maps
     * each entry to its title and episodeAdded flag in the view model's order.
     */
    private fun addTo(target: PlaylistTarget) = PlaylistAddToViewModel(target, playlists, repos.get(), NavigatorImpl())
        .uiState.await { it.status == ResourceStatus.SUCCESS }.playlists.map { it.playlist.title to it.episodeAdded }

    @Test
    fun `adding to a playlist shows the playlists that hold the episode, or all of the podcast's episodes`() {
        // Episode 101 is in Tijdlijn and not in Bewaard, so only the first pair is true.
        assertEquals(listOf("Tijdlijn" to true, "Bewaard" to false), addTo(PlaylistTarget.Episode(101)))
        // With podcast 11 as the target, neither playlist is marked, so both flags are false.
        assertEquals(listOf("Tijdlijn" to false, "Bewaard" to false), addTo(PlaylistTarget.Podcast(11)))
    }

    @Test
    fun `the overview marks the selected playlist, selects another and opens a playlist's options or a new one`() {
        val navigator = NavigatorImpl()
        val overview = PlaylistOverviewViewModel(playlists, navigator)
        // Waits until some entry is selected, since the list can first arrive with none marked. A
        // single Tijdlijn in the result shows exactly one entry is selected.
        fun selected() = overview.playlists.await { list -> list.any { it.selected } }.filter { it.selected }.map { it.playlist.title }
        assertEquals(listOf("Tijdlijn"), selected())

        val saved = overview.playlists.value!!.single { it.playlist.title == "Bewaard" }
        overview.selectPlaylist(saved)
        // Waits for the selection to move before navigating; single also fails if more than one
        // entry is still marked selected.
        overview.playlists.await { list -> list.single { it.selected }.playlist.title == "Bewaard" }
        overview.showPlaylistOptions(saved)
        overview.addPlaylist()

        // Events come out in call order: the options of Bewaard's id first, then the edit screen
        // with a null id for a new playlist. take(2) ends the collection after these two.
        assertEquals(
            listOf(NavigationAction.GoToPlaylistOverviewOptions(saved.id), NavigationAction.GoToPlaylistEditOrAdd(null)),
            runBlocking { navigator.events().take(2).toList() },
        )
    }

    @Test
    fun `a new playlist can't take the name of another, and a free name makes or renames one`() {
        val create = PlaylistEditViewModel(PlaylistMode.CreateMode, playlists)
        create.onNameChanged("Bewaard")
        // Bewaard already exists, so canSave stays false once that name has reached the state.
        assertFalse(create.uiState.await { it.newName == "Bewaard" }.canSave)
        create.onNameChanged("Onderweg")
        assertTrue(create.uiState.await { it.newName == "Onderweg" }.canSave)
        create.save()
        // Waits for the save to finish before reading, or Onderweg may not exist yet and single
        // would throw.
        create.saved.await()
        val made = runBlocking { playlists.getAllPlaylistWithEpisodeIds() }.single { it.title == "Onderweg" }

        val rename = PlaylistEditViewModel(PlaylistMode.EditMode(made.id), playlists)
        // In edit mode the current name arrives after construction, so the state is awaited until
        // it is non-empty.
        assertEquals("Onderweg", rename.uiState.await { it.currentName.isNotEmpty() }.currentName)
        rename.onNameChanged("Straks")
        // save is called only after the new name has made canSave true.
        rename.uiState.await { it.canSave }
        rename.save()

        rename.saved.await()
        assertEquals("Straks", runBlocking { playlists.getPlaylist(made.id) }!!.title)
    }
}
