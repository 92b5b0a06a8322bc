package nl.selsaren.galnolia.modules

import app.navigation.NavigatorImpl
import org.koin.dsl.module

val defaultsModule = module {
    single { NavigatorImpl() }
}
