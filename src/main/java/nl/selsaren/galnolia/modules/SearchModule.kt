/*
 * Produces a new StoppedPredicate; the definition draws nothing from the Koin scope.
 */
package nl.selsaren.galnolia.modules

import flowprefs.StoppedPredicate
import org.koin.core.definition.Definition

val SearchModule: Definition<StoppedPredicate> = {
    StoppedPredicate()
}
