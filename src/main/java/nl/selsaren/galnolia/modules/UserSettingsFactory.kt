package nl.selsaren.galnolia.modules

import app.settings.UserSettingsPrefs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object UserSettingsFactory : (Scope, ParametersHolder) -> UserSettingsPrefs {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserSettingsPrefs {
        return UserSettingsPrefs(scope.get(
            pf.h_2::class,
            named("USER_SETTINGS_PREFS"),
            null
        ))
    }
}
