/*
 * Koin module registering two singletons: the DateFormatter object itself and a Navigator built by
 * NavigatorProvider.
 */
package nl.selsaren.galnolia.modules

import format.DateFormatter
import app.navigation.Navigator
import org.koin.core.module.Module
import org.koin.dsl.module

object DataModule {
    val module: Module = module {
        single<DateFormatter> { DateFormatter }
        single<Navigator>(definition = NavigatorProvider)
    }
}
