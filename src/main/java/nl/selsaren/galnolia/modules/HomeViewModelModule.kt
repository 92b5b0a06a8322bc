/*
 * Builds SmallTilesOptionsViewModel; its only dependency, the user repository, is resolved from
 * the Koin scope.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import weldalin.SmallTilesOptionsViewModel

val SmallTilesOptionsViewModelDefinition: Definition<SmallTilesOptionsViewModel> = {
    SmallTilesOptionsViewModel(
        userRepo = get(),
    )
}
