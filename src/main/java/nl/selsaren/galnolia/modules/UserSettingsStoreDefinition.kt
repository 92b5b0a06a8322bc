package nl.selsaren.galnolia.modules

import android.content.Context
import flowprefs.UserSettingsStore
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

val UserSettingsStoreDefinition: Function2<Scope, DefinitionParameters, UserSettingsStore> = { scope, _ ->
	UserSettingsStore(
		scope.get<CoroutineScope>(named("APP_SCOPE")),
		scope.androidContext().getSharedPreferences(
			"UserSettings.Pref",
			Context.MODE_PRIVATE,
		)
	)
}
