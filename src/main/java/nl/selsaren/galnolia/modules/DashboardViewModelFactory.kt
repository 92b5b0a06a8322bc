/*
 * Defines how Koin builds a SearchViewModel, resolving each of its six dependencies from the
 * container.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import errors.ErrorTracker
import app.navigation.Navigator
import org.koin.core.definition.Definition
import app.playlist.ScreenConfigStore
import app.playlist.SearchRepository
import app.playlist.UserRepository
import app.search.SearchViewModel

/**
 * Each get call passes no qualifier and no parameters, so each type needs an unqualified binding
 * in a loaded module, or creation fails.
 */
val SearchViewModelDefinition: Definition<SearchViewModel> = {
    SearchViewModel(
        get(SearchRepository::class, null, null),
        get(ScreenConfigStore::class, null, null),
        get(Navigator::class, null, null),
        get(Tracker::class, null, null),
        get(ErrorTracker::class, null, null),
        get(UserRepository::class, null, null)
    )
}
