/*
 * Builds the MediaBrowserSourceFactory from the app-wide coroutine scope, the main dispatcher and
 * four repositories resolved from Koin.
 */
package nl.selsaren.galnolia.modules

import flowprefs.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import player.MediaBrowserSourceFactory
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.SearchRepository
import app.playlist.UserRepository

/**
 * A CoroutineScope must be bound under the APP_SCOPE name; only mainDispatcher is read from
 * CoroutineDispatchers, once, when the factory is created.
 */
val playbackRepositories: Definition<MediaBrowserSourceFactory> = {
    MediaBrowserSourceFactory(
        get(CoroutineScope::class, named("APP_SCOPE"), null),
        get<CoroutineDispatchers>(CoroutineDispatchers::class, null, null).mainDispatcher,
        get(PlaylistApi::class, null, null),
        get(UserRepository::class, null, null),
        get(SearchRepository::class, null, null),
        get(PodcastRepository::class, null, null)
    )
}
