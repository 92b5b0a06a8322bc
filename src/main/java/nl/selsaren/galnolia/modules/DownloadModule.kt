package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.tracking.AdjustHelper

val downloadModule =
    module {
        single {
            AdjustHelper(
                async = get(named("APP_SCOPE")),
                userSettings = get()
            )
        }
    }
