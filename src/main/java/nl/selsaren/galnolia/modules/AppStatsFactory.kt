package nl.selsaren.galnolia.modules

import flowprefs.FlowSharedPreferences
import app.settings.AppStatsPrefs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AppStatsFactory : (Scope, ParametersHolder) -> AppStatsPrefs {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppStatsPrefs {
        return AppStatsPrefs(scope.get(
            FlowSharedPreferences::class,
            named("APP_STATS_PREFS"),
            null
        ))
    }
}
