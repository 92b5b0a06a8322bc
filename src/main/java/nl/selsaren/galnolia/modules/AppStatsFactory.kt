/*
 * Builds AppStatsPrefs over the FlowSharedPreferences registered under the APP_STATS_PREFS
 * qualifier, and resolution fails unless a definition with exactly that name exists in the scope.
 */
package nl.selsaren.galnolia.modules

import flowprefs.FlowSharedPreferences
import app.settings.AppStatsPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AppStatsFactory : (Scope, DefinitionParameters) -> AppStatsPrefs {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppStatsPrefs {
        return AppStatsPrefs(scope.get(
            FlowSharedPreferences::class,
            named("APP_STATS_PREFS"),
            null
        ))
    }
}
