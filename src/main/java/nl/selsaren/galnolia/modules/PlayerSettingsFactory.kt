package nl.selsaren.galnolia.modules

import app.settings.PlaylistSettingsPrefs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PlayerSettingsFactory : (Scope, ParametersHolder) -> PlaylistSettingsPrefs {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaylistSettingsPrefs {
        return PlaylistSettingsPrefs(scope.get(
            pf.h_2::class,
            named("PLAYER_SETTINGS_PREFS"),
            null
        ))
    }
}
