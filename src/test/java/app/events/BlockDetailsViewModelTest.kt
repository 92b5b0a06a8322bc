/*
 * Checks that a block's paged episodes carry the user's remaining time. The test logs in, records
 * progress for episode 101, and builds the view model for block 13. It then collects the view
 * model's paging data into a presenter in the view model's own scope, and waits until all seven
 * items have arrived before reading them.
 */
package app.events

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.feed.BlockInfo
import app.feed.EpisodeProgress
import app.feed.StatefulItem
import app.navigation.NavigatorImpl
import app.playlist.Repositories
import app.playlist.UserRepository
import app.playlist.await
import app.playlist.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nl.selsaren.galnolia.data.local.LayoutType
import nl.selsaren.galnolia.data.local.SectionLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlockDetailsViewModelTest {
    private val repos = Repositories()

    @After
    fun stop() = repos.stop()

    @Test
    fun `a block's episodes show the time the user has left of them`() {
        val users = repos.get<UserRepository>()
        runBlocking {
            users.login(Repositories.EMAIL, Repositories.PASSWORD)
            // Episode 101 gets 12 seconds left of 60, so it is the only item expected to carry a
            // time left.
            users.processEpisodeProgress(EpisodeProgress(101, timeLeft = 12, durationSeconds = 60))
        }
        val info = BlockInfo(13, "Nieuw", LayoutType.LIST, null, "", "", "", SectionLayout.LIST, false)
        val block = BlockDetailsViewModel(info, repos.get(), users, NavigatorImpl(), repos.get(), repos.get(), repos.get())
        // The presenter ignores its events; only its size and snapshot are read.
        val presenter = object : PagingDataPresenter<StatefulItem>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<StatefulItem>) = Unit
        }

        val items = block.items.await()
        block.viewModelScope.launch { presenter.collectFrom(items) }
        // Seven is the block's full item count, so the snapshot below holds every page.
        idleUntil { presenter.size == 7 }

        // The cast throws if any item in the block is not an episode.
        val timeLeft = presenter.snapshot().items.associate { it.item.id to (it as StatefulItem.StatefulEpisode).timeLeft }
        // Every episode without recorded progress maps to null.
        assertEquals(mapOf(103 to null, 102 to null, 101 to 12, 202 to null, 201 to null, 302 to null, 301 to null), timeLeft)
    }
}
