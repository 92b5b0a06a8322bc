/*
 * Collects every SearchState the view model emits into a list, running in the view model's own
 * scope. It waits after each query change until exactly one more state has arrived. The first
 * state comes before any query, a typed query adds results, and an emptied query adds suggestions.
 * Results and suggestions are compared as item ids per block.
 */
package app.search

import androidx.lifecycle.viewModelScope
import app.navigation.NavigatorImpl
import app.playlist.Repositories
import app.playlist.UserRepository
import app.playlist.idleUntil
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val repos = Repositories()

    @After
    fun stop() = repos.stop()

    @Test
    fun `a typed query shows what the backend found, an emptied one the suggestions`() {
        val users = repos.get<UserRepository>()
        runBlocking { users.login(Repositories.EMAIL, Repositories.PASSWORD) }
        val search = SearchViewModel(repos.get(), repos.get(), NavigatorImpl(), repos.get(), repos.get(), users)
        val states = mutableListOf<SearchViewModel.SearchState>()
        // Collection starts before any query, so the initial state is captured as the first entry.
        search.viewModelScope.launch { search.searchResult.collect { states += it } }
        fun ids(state: SearchViewModel.SearchState) =
            (state as SearchViewModel.HasItems).items.map { block -> block.items.map { it.item.id } }

        idleUntil { states.size == 1 }
        // Goes through the debounce; the spaces around the query still lead to the results checked
        // below.
        search.onQueryChanged(" zee ", skipDebounce = false)
        idleUntil { states.size == 2 }
        search.onQueryChanged("", skipDebounce = false)
        idleUntil { states.size == 3 }

        // The results come in two blocks: ids 301 and 302, then 13.
        assertEquals(listOf(listOf(301, 302), listOf(13)), ids(states[1] as SearchViewModel.SearchState.Results))
        // The emptied query returns one suggestion block holding 11 and 13.
        assertEquals(listOf(listOf(11, 13)), ids(states[2] as SearchViewModel.SearchState.Suggestions))
    }
}
