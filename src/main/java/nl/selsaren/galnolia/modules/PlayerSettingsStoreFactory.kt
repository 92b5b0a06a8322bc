/*
 * Builds a FlowSharedPreferences over the private "PlayerSettings.Pref" file, using the APP_SCOPE
 * coroutine scope.
 */
package nl.selsaren.galnolia.modules

import flowprefs.FlowSharedPreferences
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

/**
 * This and the AppStats definition both return FlowSharedPreferences, so binding both needs
 * distinct qualifiers.
 */
val PlayerSettingsStoreFactory: Definition<FlowSharedPreferences> = {
    FlowSharedPreferences(
        get(CoroutineScope::class, named("APP_SCOPE"), null),
        androidContext()
            .getSharedPreferences("PlayerSettings.Pref", 0)
    )
}
