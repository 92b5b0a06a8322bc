package nl.selsaren.galnolia.modules

import app.playlist.ScreenConfig
import configs.ConfigListViewModel
import navigation.Navigator
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ConfigListViewModelDefinition: Function2<Scope, DefinitionParameters, ConfigListViewModel> =
	{ factoryA, (configs: List<ScreenConfig>) ->
		// The configs arrive as the first definition parameter.
		ConfigListViewModel(
			configs,
			factoryA.get<Navigator>()
		)
	}
