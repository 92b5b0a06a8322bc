/*
 * Koin definition that returns the FirebaseAnalytics instance from the Firebase.analytics
 * extension, ignoring its scope and parameters, so it takes nothing from the Koin graph.
 */
package nl.selsaren.galnolia.modules

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FirebaseAnalyticsProvider : Function2<Scope, DefinitionParameters, FirebaseAnalytics> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): FirebaseAnalytics {
        return Firebase.analytics
    }
}
