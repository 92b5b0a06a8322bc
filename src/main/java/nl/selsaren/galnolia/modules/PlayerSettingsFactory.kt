/*
 * Builds PlaylistSettingsPrefs over the FlowSharedPreferences named PLAYER_SETTINGS_PREFS. The
 * qualifier must match the one used at registration, or Koin cannot resolve the dependency.
 */
package nl.selsaren.galnolia.modules

import flowprefs.FlowSharedPreferences
import app.settings.PlaylistSettingsPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PlayerSettingsFactory : (Scope, DefinitionParameters) -> PlaylistSettingsPrefs {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PlaylistSettingsPrefs {
        return PlaylistSettingsPrefs(scope.get(
            FlowSharedPreferences::class,
            named("PLAYER_SETTINGS_PREFS"),
            null
        ))
    }
}
