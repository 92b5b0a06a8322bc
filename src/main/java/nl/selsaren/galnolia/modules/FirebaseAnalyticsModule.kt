/*
 * Creates FirebaseTracker with its one constructor argument resolved by type.
 */
package nl.selsaren.galnolia.modules

import analytics.FirebaseTracker
import org.koin.core.definition.Definition

val FirebaseAnalyticsModule: Definition<FirebaseTracker> = {
    FirebaseTracker(get())
}
