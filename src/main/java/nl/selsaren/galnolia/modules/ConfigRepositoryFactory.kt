package nl.selsaren.galnolia.modules

import config.ConfigRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val configRepositoryFactory: Definition<Any> = {
    ConfigRepository(androidContext())
}
