package nl.selsaren.galnolia.modules

import common.AppConstants
import common.SearchManager
import connectivity.ConnectivityMonitor
import nl.selsaren.galnolia.network.refresh.UserDataRefresher
import org.koin.dsl.module
import player.PlayerStore
import queue.QueueFactory
import app.sleeptimer.SleepTimer
import sync.SessionManager

val dataModule = module {
    single<UserDataRefresher>(definition = UserDataRefresherModule)
    single<PlayerStore>(definition = PlaybackModule)
    single<SessionManager>(definition = SessionModule)
    single<AppConstants>(definition = ConstantsModule)
    single<ConnectivityMonitor>(definition = NetworkModule)
    single<SearchManager>(definition = SearchModule)
    single<SleepTimer>(definition = AppScopeFactory)
    single<QueueFactory>(definition = ServiceRepositoryFactory)
}
