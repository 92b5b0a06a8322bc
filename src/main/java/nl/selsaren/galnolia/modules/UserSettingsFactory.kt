/*
 * Builds UserSettingsPrefs over the FlowSharedPreferences registered under USER_SETTINGS_PREFS,
 * following the same pattern as the other preference factories but with its own qualifier. A name
 * with no matching definition makes resolution fail.
 */
package nl.selsaren.galnolia.modules

import flowprefs.FlowSharedPreferences
import app.settings.UserSettingsPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object UserSettingsFactory : (Scope, DefinitionParameters) -> UserSettingsPrefs {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserSettingsPrefs {
        return UserSettingsPrefs(scope.get(
            FlowSharedPreferences::class,
            named("USER_SETTINGS_PREFS"),
            null
        ))
    }
}
