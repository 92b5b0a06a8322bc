package nl.selsaren.galnolia.modules

import flowprefs.FlowSharedPreferences
import app.settings.PlaylistSettingsPrefs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PlayerSettingsFactory : (Scope, ParametersHolder) -> PlaylistSettingsPrefs {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaylistSettingsPrefs {
        return PlaylistSettingsPrefs(scope.get(
            FlowSharedPreferences::class,
            named("PLAYER_SETTINGS_PREFS"),
            null
        ))
    }
}
