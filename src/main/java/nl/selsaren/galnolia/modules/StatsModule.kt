/*
 * Creates an AdjustEventTracker with no constructor arguments and no Koin lookups.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import app.tracking.AdjustEventTracker

val StatsModule: Definition<AdjustEventTracker> = {
    AdjustEventTracker()
}
