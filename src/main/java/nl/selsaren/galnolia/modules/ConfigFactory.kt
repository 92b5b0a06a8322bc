/*
 * Produces a CoroutineScope that runs on the default dispatcher taken from the scope's
 * CoroutineDispatchers, under a supervisor job.
 */
package nl.selsaren.galnolia.modules

import flowprefs.CoroutineDispatchers
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConfigFactory : Function2<Scope, DefinitionParameters, CoroutineScope> {
    /**
     * With a SupervisorJob, one failing child coroutine does not cancel its siblings or the scope
     * itself, and each invocation creates a separate job.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<CoroutineDispatchers>().defaultDispatcher.let { dispatcher ->
            // New job combined with the dispatcher into the scope's context
            CoroutineScope((SupervisorJob() as CompletableJob) + dispatcher)
        }
}
