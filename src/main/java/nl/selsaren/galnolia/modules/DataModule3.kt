/*
 * Koin module that binds the playback, browsing and notification singletons, each created once and
 * then shared. All but the navigator factory come from prebuilt definition objects, and the
 * navigator factory is constructed inline with no dependencies.
 */
package nl.selsaren.galnolia.modules

import app.playback.NavigatorFactory
import app.playback.PlaybackConnection
import app.playback.QueueNavigatorFactory
import browse.MediaItemsProvider
import browse.PreparerFactory
import notification.NotificationAppearance
import notification.NotificationBehavior
import notification.NotificationConfig
import org.koin.core.qualifier.named
import org.koin.dsl.module
import player.PlaybackController

/**
 * Koin module registering the shared player singletons.
 */
object DataModule3 {
    /**
     * Koin keys a definition by class and optional qualifier, and the type argument is erased, so
     * the List<Any> binding below needs its CUSTOM_ACTION_PROVIDERS name; callers must pass that
     * same qualifier to get it.
     */
    val dataModule3 = module {
        single<PlaybackConnection>(definition = PlayerControllerFactory)
        single<PlaybackController>(definition = PlaybackServiceFactory)
        single<MediaItemsProvider>(definition = PlayerDependenciesFactory)
        single<PreparerFactory>(definition = playbackRepositories)
        
        // Configuration
        single<NotificationConfig>(definition = configRepositoryFactory)
        
        // The look and controls of the player notification
        single<NotificationAppearance>(definition = ContextDefinition)
        single<NotificationBehavior>(definition = ConstantSingletonDefinition)
        
        // Custom action providers qualifier
        single<List<Any>>(named("CUSTOM_ACTION_PROVIDERS"), definition = InterceptorListDefinition)
        
        // Queue navigation of the media session
        single<NavigatorFactory> { QueueNavigatorFactory() }
    }
}
