package nl.selsaren.galnolia.modules

import flowprefs.FlowSharedPreferences
import app.settings.UserSettingsPrefs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object UserSettingsFactory : (Scope, ParametersHolder) -> UserSettingsPrefs {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserSettingsPrefs {
        return UserSettingsPrefs(scope.get(
            FlowSharedPreferences::class,
            named("USER_SETTINGS_PREFS"),
            null
        ))
    }
}
