/*
 * Builds a ScreenViewModel for the screen id passed as the first Koin parameter, wiring it to the
 * screen fetcher, user data, navigation, error and analytics trackers, the user-data watcher,
 * playback, paywall and queue services.
 */
package nl.selsaren.galnolia.modules

import galnolia.data.watcher.UserDataWatcher
import analytics.Tracker
import errors.ErrorTracker
import app.navigation.Navigator
import org.koin.core.definition.Definition
import player.PaywallManager
import player.PlaybackController
import player.PlaybackStore
import app.playlist.ScreenFetcher
import app.playlist.UserRepository
import queue.QueueFactory
import app.ui.bindings.ScreenViewModel

/**
 * PaywallManager comes from the data module, so that module must be loaded first, and callers must
 * pass an Int screen id or creation fails.
 */
val DashboardViewModelDefinition: Definition<ScreenViewModel> = { (screenId: Int) ->
    ScreenViewModel(
        screenId,
        get(ScreenFetcher::class, null, null),
        get(UserRepository::class, null, null),
        get(Navigator::class, null, null),
        get(ErrorTracker::class, null, null),
        get(Tracker::class, null, null),
        get(UserDataWatcher::class, null, null),
        get(PlaybackController::class, null, null),
        get(PaywallManager::class, null, null),
        get(PlaybackStore::class, null, null),
        get(QueueFactory::class, null, null)
    )
}
