/*
 * Builds ScreenConfigPrefs from the Android context and the Moshi instance resolved from Koin;
 * parameters are not used.
 */
package nl.selsaren.galnolia.modules

import app.settings.ScreenConfigPrefs
import com.squareup.moshi.Moshi
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val MoshiAdapterDefinition: Function2<Scope, DefinitionParameters, ScreenConfigPrefs> =
	{ factoryA, _ ->
		ScreenConfigPrefs(
			factoryA.androidContext(),
			factoryA.get<Moshi>()
		)
	}
