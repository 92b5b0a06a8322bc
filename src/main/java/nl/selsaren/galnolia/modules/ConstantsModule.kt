/*
 * Exposes the PrefsConstants object through Koin as a single definition for injection.
 */
package nl.selsaren.galnolia.modules

import common.PrefsConstants
import org.koin.dsl.module

val constantsModule = module {
    single {
        PrefsConstants
    }
}
