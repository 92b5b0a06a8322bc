/*
 * Turns search input into view states for a search screen. Text changes and triggerSearch push a
 * SearchQuery into queryFlow, and the view state is set at once to Hidden or Loading. Queries are
 * then debounced, recorded as currentQuery, and run against the repository by MappedSearchFlow,
 * which turns each one into a SearchState. A collector of searchResult passes each state to
 * buildViewState along with the laid-out items. An empty query shows cached suggestions, and any
 * other query shows results.
 */
package app.search

import analytics.Screen
import analytics.Tracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.events.SearchEvent
import app.core.OneShotEvent
import app.feed.FeedBlock
import app.playlist.ScreenConfigStore
import app.playlist.SearchRepository
import app.playlist.UserRepository
import errors.ErrorTracker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.navigation.Navigator
import nl.nrc.audio.R
import nl.selsaren.galnolia.data.local.LayoutItem

/**
 * The debounce overload that takes a per-value timeout lambda is a preview coroutines API, so the
 * opt-in is required.
 */
@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class SearchViewModel
constructor(
  private val searchRepository: SearchRepository,
  private val labelRepository: ScreenConfigStore,
  val mainNavigator: Navigator,
  private val tracker: Tracker,
  private val errorTracker: ErrorTracker,
  private val userRepository: UserRepository
) : ViewModel() {

  // With replay = 1, the EmptyQuery from init is kept until searchResult is first collected, and a
  // later collector gets the latest query.
  private val queryFlow = MutableSharedFlow<SearchQuery>(replay = 1)

  private val mutableViewState = MutableLiveData<ViewState>()
  val viewState: LiveData<ViewState> = mutableViewState

  private val mutableResultsEvent = MutableLiveData<OneShotEvent<Unit>>()
  val resultsEvent: LiveData<OneShotEvent<Unit>> = mutableResultsEvent

  // Set only after debounce, so it holds the query being fetched, not the one being typed.
  var currentQuery: SearchQuery? = null

  // Cold flow: nothing is fetched until it is collected, and each collector runs its own fetches.
  // Loading is shown on every keystroke, before debounce. Typing "ab" and then "abc" within 400 ms
  // lets only "abc" through, while EmptyQuery passes through with no delay.
  val searchResult =
    MappedSearchFlow(
        queryFlow
          .onEach { query ->
            mutableViewState.value =
              when (query) {
                is EmptyQuery -> ViewState.Hidden
                else -> ViewState.Loading
              }
          }
          .debounce { query -> if (query.skipDebounce) 0L else 400L }
          .onEach { query -> currentQuery = query }
      )
      .onEach { state ->
        if (state is SearchState.Results && state.items.isEmpty()) {
          // Fires only for empty Results, with true as the third argument, unlike the false sent
          // when the fetch starts.
          tracker.track(SearchEvent(Screen.SEARCH, getQueryText(), true))
        }
        if (state is SearchState.Results || state is SearchState.Suggestions) {
          // Error and Cancelled states emit no results event.
          mutableResultsEvent.value = OneShotEvent(Unit)
        }
      }

  // Null until the first successful fetch. After that, suggestions are served from memory.
  private var suggestions: List<FeedBlock>? = null

  init {
    viewModelScope.launch { userRepository.fetchAndStoreSubscribedPodcasts() }
    // Ensures that the first collection of searchResult shows suggestions.
    triggerSearch(EmptyQuery)
  }

  private suspend fun fetchResults(query: SearchQuery): List<FeedBlock> =
    when (query) {
      is Query -> searchRepository.searchByQuery(query.query)
      is Category -> searchRepository.searchByKeyword(query.category.orEmpty())
      is EmptyQuery -> getSearchSuggestions()
    }

  private suspend fun getSearchSuggestions(): List<FeedBlock> {
    // A failed fetch leaves this null, so the next EmptyQuery tries again.
    if (suggestions == null) {
      suggestions = searchRepository.searchSuggestions()
    }
    return suggestions.orEmpty()
  }

  fun onQueryChanged(query: String, skipDebounce: Boolean) {
    val trimmedQuery = query.trim()
    // Whitespace-only input such as "   " becomes EmptyQuery, and skipDebounce is ignored.
    if (trimmedQuery == "") {
      triggerSearch(EmptyQuery)
    } else {
      triggerSearch(Query(trimmedQuery, skipDebounce))
    }
  }

  fun triggerSearch(query: SearchQuery) {
    // Emit suspends, so it runs in viewModelScope and is dropped when the ViewModel is cleared.
    viewModelScope.launch { queryFlow.emit(query) }
  }

  // Returns "" for EmptyQuery, Category, or before any query has passed debounce.
  fun getQueryText() = currentQuery?.items ?: ""

  sealed class SearchQuery(open val skipDebounce: Boolean) {
    abstract val items: String?
  }

  object EmptyQuery : SearchQuery(skipDebounce = true) {
    override val items: String? = null
  }

  data class Query(
    val query: String,
    override val skipDebounce: Boolean
  ) : SearchQuery(skipDebounce) {
    override val items = query
  }

  // items is null, so category searches send no tracking event and getQueryText returns "".
  data class Category(
    val category: String? = null,
    override val skipDebounce: Boolean = false
  ) : SearchQuery(skipDebounce) {
    override val items: String? = null
  }

  sealed class SearchState {
    data class Results(override val items: List<FeedBlock>) : SearchState(), HasItems
    data class Suggestions(override val items: List<FeedBlock>) : SearchState(), HasItems
    object Error : SearchState()
    object Cancelled : SearchState()
  }

  sealed interface HasItems {
    val items: List<FeedBlock>
  }

  // Returns null for Cancelled, so the caller must skip that state.
  fun buildViewState(searchState: SearchState, items: List<LayoutItem>) =
    when (searchState) {
      is SearchState.Results -> ViewState.ShowingResults(items)
      is SearchState.Suggestions ->
        ViewState.ShowingSuggestions(items, labelRepository.getScreenLabels()?.searchDisclaimer)
      is SearchState.Error -> ViewState.ErrorView
      is SearchState.Cancelled -> null
    }

  sealed class ViewState {
    object Loading : ViewState()
    object ErrorView : ViewState()
    data class ShowingSuggestions(
      val items: List<LayoutItem>,
      val disclaimer: String?
    ) : ViewState()
    object Hidden : ViewState()
    data class ShowingResults(val items: List<LayoutItem>) : ViewState()
  }

  /** Runs each query against the repository and emits the resulting search state. */
  private inner class MappedSearchFlow(
    private val upstream: Flow<SearchQuery>
  ) : Flow<SearchState> {
    override suspend fun collect(collector: FlowCollector<SearchState>) {
      upstream.collect { query ->
        val searchState =
          try {
            // Only Query has non-null items, so only text searches are tracked here.
            query.items?.let { tracker.track(SearchEvent(Screen.SEARCH, it, false)) }
            val blocks = fetchResults(query)
            when (query) {
              is EmptyQuery -> SearchState.Suggestions(blocks)
              else -> SearchState.Results(blocks)
            }
          } catch (_: CancellationException) {
            // Cancellation is emitted as a state rather than rethrown.
            SearchState.Cancelled
          } catch (_: Exception) {
            // Any other failure is reported and then shown as ErrorView.
            errorTracker.trackError(Screen.SEARCH, R.string.error_searching)
            SearchState.Error
          }
        collector.emit(searchState)
      }
    }
  }
}
