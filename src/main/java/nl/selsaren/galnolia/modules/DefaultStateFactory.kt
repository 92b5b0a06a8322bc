/*
 * Supplies a new CoroutineDispatchers through its default constructor; neither the Koin scope nor
 * the definition parameters are used.
 */
package nl.selsaren.galnolia.modules

import flowprefs.CoroutineDispatchers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DefaultStateFactory : Function2<Scope, DefinitionParameters, CoroutineDispatchers> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = CoroutineDispatchers()
}
