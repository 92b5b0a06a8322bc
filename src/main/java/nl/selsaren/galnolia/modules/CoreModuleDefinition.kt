/*
 * Registers two core singletons: the coroutine dispatchers and an application-wide coroutine
 * scope.
 */
package nl.selsaren.galnolia.modules

import flowprefs.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal object CoreModuleDefinition : Function1<Module, Unit> {
  override fun invoke(p0: Module) {
    p0.single<CoroutineDispatchers>(definition = DefaultStateFactory)
    // Consumers must request this scope by the APP_SCOPE qualifier, as PlayerDependenciesFactory
    // does.
    p0.single<CoroutineScope>(named("APP_SCOPE"), definition = ConfigFactory)
  }
}
