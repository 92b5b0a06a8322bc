/*
 * Creates a UserProfileViewModel from the Navigator, ScreenConfigStore and Tracker resolved from
 * Koin, passed in that order; caller parameters are ignored.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import app.playlist.ScreenConfigStore
import app.navigation.Navigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import ui.user.UserProfileViewModel

val OverviewViewModelDefinition: Function2<Scope, DefinitionParameters, UserProfileViewModel> =
	{ factoryA, _ ->
		UserProfileViewModel(
			factoryA.get<Navigator>(),
			factoryA.get<ScreenConfigStore>(),
			factoryA.get<Tracker>()
		)
	}
