/*
 * Registers data, navigation and playback singletons in a Koin module, including SleepTimer
 * through AppScopeFactory and QueueFactory through ServiceRepositoryFactory.
 */
package nl.selsaren.galnolia.modules

import flowprefs.StoppedPredicate
import app.navigation.LandingNavigator
import nl.selsaren.galnolia.network.refresh.UserDataRefresher
import org.koin.dsl.module
import player.PlaybackStore
import queue.QueueFactory
import app.sleeptimer.SleepTimer
import progress.EpisodeProgressRepository

object DataModule2 {
    /**
     * Each binding is exposed only under its declared interface type, so a lookup by the concrete
     * class does not match these entries.
     */
    val dataModule = module {
        single<UserDataRefresher>(definition = UserDataRefresherModule)
        single<PlaybackStore>(definition = playbackModule)
        single<EpisodeProgressRepository>(definition = sessionModule)
        single<LandingNavigator>(definition = NetworkModule)
        single<StoppedPredicate>(definition = SearchModule)
        single<SleepTimer>(definition = AppScopeFactory)
        single<QueueFactory>(definition = ServiceRepositoryFactory)
    }
}
