/*
 * Wraps the private SharedPreferences file "UserSettings.Pref" in FlowSharedPreferences, tied to
 * the CoroutineScope bound under the qualifier "APP_SCOPE". If no scope is bound under that
 * qualifier, resolution fails.
 */
package nl.selsaren.galnolia.modules

import android.content.Context
import flowprefs.FlowSharedPreferences
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

val UserSettingsStoreDefinition: Function2<Scope, DefinitionParameters, FlowSharedPreferences> = { scope, _ ->
	FlowSharedPreferences(
		scope.get<CoroutineScope>(named("APP_SCOPE")),
		scope.androidContext().getSharedPreferences(
			"UserSettings.Pref",
			Context.MODE_PRIVATE,
		)
	)
}
