/*
 * Builds a SleepTimerImp from the application coroutine scope and the playback controller;
 * DataModule2 registers it as the SleepTimer single.
 */
package nl.selsaren.galnolia.modules

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import player.PlaybackController
import app.sleeptimer.SleepTimerImp

object AppScopeFactory : Function2<Scope, DefinitionParameters, SleepTimerImp> {
    /**
     * The coroutine scope must be registered under the APP_SCOPE name, or the lookup fails when
     * this factory runs.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SleepTimerImp(
        scope.get(CoroutineScope::class, named("APP_SCOPE"), null),
        scope.get(PlaybackController::class, null, null)
    )
}
