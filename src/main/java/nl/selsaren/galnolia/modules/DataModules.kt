package nl.selsaren.galnolia.modules

import org.koin.dsl.module
import player.PaywallManager
import app.playlist.AppRepository
import app.playlist.CredentialStore
import app.playlist.DownloadApi
import app.playlist.DownloadController
import app.playlist.EpisodeStore
import app.playlist.PageFactory
import app.playlist.PlaylistApi
import app.playlist.PodcastPreferencesDataSource
import app.playlist.PushTokenSync
import app.playlist.QueueSource
import app.playlist.ScreenConfigStore
import app.playlist.ScreenFetcher
import app.playlist.SearchRepository
import app.playlist.SessionRepository
import app.playlist.StatisticsRepository
import app.playlist.UserRepository
import app.playlist.UserSettings

val dataModule = module {
    single { QueueSource() }
    single { UserRepository() }
    single { ScreenFetcher() }
    single { PodcastPreferencesDataSource() }
    single { PageFactory() }
    single { SearchRepository() }
    single { UserSettings() }
    single { DownloadController() }
    single { AppRepository() }
    single { PaywallManager() }
    single { PushTokenSync() }
    single { PlaylistApi() }
    single { StatisticsRepository() }
    single { SessionRepository() }
    single { CredentialStore() }
    single { ScreenConfigStore() }
    single { DownloadApi() }
    single { EpisodeStore() }
}
