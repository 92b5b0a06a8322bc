/*
 * Koin module registering one shared DefaultConfig that needs no dependencies.
 */
package nl.selsaren.galnolia.modules

import config.DefaultConfig
import org.koin.dsl.module

val appsModule = module {
    single {
        DefaultConfig()
    }
}
