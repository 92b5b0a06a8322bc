package nl.selsaren.galnolia.modules

import control.ConstantHolder
import control.PlayerController
import media.AppContext
import media.ConfigRepository
import media.PlaybackRepository
import media.PlayerDependencies
import media.Service
import org.koin.core.qualifier.named
import org.koin.dsl.module
import player.PlaybackController
import service.EmptyService

/**
 * Koin module registering the shared player singletons.
 */
object DataModule3 {
    val dataModule3 = module {
        single<PlayerController>(definition = PlayerControllerFactory)
        single<PlaybackController>(definition = PlaybackServiceFactory)
        single<PlayerDependencies>(definition = PlayerDependenciesFactory)
        single<PlaybackRepository>(definition = PlaybackRepositoryFactory)
        
        // Configuration
        single<ConfigRepository>(definition = ConfigRepositoryFactory)
        
        // Application context and constants
        single<AppContext>(definition = ContextDefinition)
        single<ConstantHolder>(definition = ConstantSingletonDefinition)
        
        // Custom action providers qualifier
        single<List<Any>>(named("CUSTOM_ACTION_PROVIDERS"), definition = InterceptorListDefinition)
        
        // Empty service implementation
        single<Service> { EmptyService }
    }
}
