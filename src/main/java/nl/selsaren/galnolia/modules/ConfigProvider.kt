/*
 * Koin definition that ignores its scope and parameters and returns the process-wide
 * FirebaseRemoteConfig instance from getInstance, so every resolution gives the same object.
 */
package nl.selsaren.galnolia.modules

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConfigProvider : Function2<Scope, DefinitionParameters, FirebaseRemoteConfig> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance()
    }
}
