/*
 * Builds the LandingViewModel from eight dependencies resolved from the scope, passed positionally
 * in constructor order.
 */
package nl.selsaren.galnolia.modules

import analytics.Tracker
import app.playlist.QueueSource
import app.playlist.ScreenConfigStore
import app.playlist.StatisticsRepository
import app.playlist.UserSettings
import app.tracking.EventTracker
import app.ui.LandingViewModel
import app.navigation.LandingNavigator
import errors.ErrorTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implemented as an object of Function2 type, so AppModule can pass it directly as a viewModel
 * definition.
 */
object ScreenViewModelDefinition2 : Function2<Scope, DefinitionParameters, LandingViewModel> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): LandingViewModel {
		// QueueSource and LandingNavigator are resolved before the constructor call; the rest are
		// resolved in argument order.
		val queueSource = scope.get<QueueSource>()
		val contentRepository = scope.get<LandingNavigator>()
		// The LandingNavigator, held as contentRepository, goes third, after the
		// ScreenConfigStore.
		return LandingViewModel(
			queueSource,
			scope.get<ScreenConfigStore>(),
			contentRepository,
			scope.get<Tracker>(),
			scope.get<ErrorTracker>(),
			scope.get<StatisticsRepository>(),
			scope.get<EventTracker>(),
			scope.get<UserSettings>()
		)
	}
}
