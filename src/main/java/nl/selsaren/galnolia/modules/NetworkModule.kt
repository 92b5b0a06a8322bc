/*
 * Definition creating a new LandingNavigator, which draws nothing from Koin.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import app.navigation.LandingNavigator

val NetworkModule: Definition<LandingNavigator> = {
    LandingNavigator()
}
