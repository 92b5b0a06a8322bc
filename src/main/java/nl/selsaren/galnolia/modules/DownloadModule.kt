package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.tracking.AdjustHelper

val downloadModule =
    module {
        single {
            AdjustHelper(
                scope = get(named("APP_SCOPE")),
                userSettingRepo = get()
            )
        }
    }
