/*
 * Registers one EpisodeChecker singleton, built with the context from androidContext().
 */
package nl.selsaren.galnolia.modules

import network.EpisodeChecker
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val episodeModule =
    module {
        single { EpisodeChecker(androidContext()) }
    }
