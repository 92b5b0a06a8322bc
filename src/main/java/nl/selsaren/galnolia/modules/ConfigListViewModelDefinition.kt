/*
 * Creates a HowToViewModel from a list of HowToConfig supplied by the caller at resolution time,
 * together with the Navigator resolved from the scope.
 */
package nl.selsaren.galnolia.modules

import howto.HowToConfig
import howto.HowToViewModel
import app.navigation.Navigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ConfigListViewModelDefinition: Function2<Scope, DefinitionParameters, HowToViewModel> =
	{ factoryA, (configs: List<HowToConfig>) ->
		// The configs arrive as the first definition parameter.
		HowToViewModel(
			configs,
			factoryA.get<Navigator>()
		)
	}
