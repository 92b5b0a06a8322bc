/*
 * Groups the data-layer bindings into one Koin module and maps each interface to a single shared
 * instance, built either by a named Definition value from this package or by an inline lambda.
 * Because every entry is a single, each type is created once, on first request, and all dependents
 * then reuse that instance. Entries are resolved lazily by type, so the order of declaration does
 * not set the order of construction.
 */
package nl.selsaren.galnolia.modules

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import player.PaywallManager
import app.playlist.AppRepository
import app.playlist.AppRepositoryImp
import app.playlist.CredentialStore
import app.playlist.DownloadApi
import app.playlist.DownloadController
import app.playlist.DownloadControllerImpl
import app.playlist.EpisodeStore
import app.playlist.PageFactory
import app.playlist.PlaylistApi
import app.playlist.PodcastRepository
import app.playlist.PushTokenSync
import app.playlist.QueueSource
import app.playlist.ScreenConfigStore
import app.playlist.ScreenFetcher
import app.playlist.SearchRepository
import app.playlist.SessionRepository
import app.playlist.StatisticsRepository
import app.playlist.UserRepository
import app.playlist.UserSettings
import app.playlist.UserSettingsImpl
import nl.selsaren.galnolia.data.storage.database.NrcDatabase

object DataModules {
    /**
     * This module must be loaded into Koin before any of these types is requested; otherwise
     * lookups fail with no definition found.
     */
    val dataModule = module {
        // The type argument is the key under which the instance is found, so each definition must
        // return that type.
        single<QueueSource>(definition = feedRepositoryModule)
        single<UserRepository>(definition = mainRepositoryModule)
        single<ScreenFetcher>(definition = scheduleModule)
        single<PodcastRepository>(definition = DatabaseRepositoryFactory)
        single<PageFactory>(definition = ApiRepositoryFactory)
        single<SearchRepository>(definition = LocalRepositoryFactory)
        // Inline lambdas let get() infer each needed type from the constructor parameter.
        single<UserSettings> { UserSettingsImpl(get()) }
        // androidContext() only works if an Android context was given to Koin at start-up.
        single<DownloadController> { DownloadControllerImpl(androidContext(), get()) }
        // The link DAO comes from the NrcDatabase instance, so NrcDatabase must be bound in a
        // loaded module.
        single<AppRepository> { AppRepositoryImp(get(), get<NrcDatabase>().linkDao(), get()) }
        // PaywallManager is bound here, and ScreenViewModel depends on it.
        single<PaywallManager>(definition = ContentServiceFactory)
        single<PushTokenSync>(definition = androidModule)
        single<PlaylistApi>(definition = apiModule)
        single<StatisticsRepository>(definition = statisticsModule)
        single<SessionRepository>(definition = RepositoryProvider)
        single<CredentialStore>(definition = DataSourceProvider)
        single<ScreenConfigStore>(definition = ResourceRepositoryProvider)
        single<DownloadApi>(definition = dataRepositoryModule)
        single<EpisodeStore>(definition = databaseRepositoryModule)
    }
}
