/*
 * Creates a QueueStateViewModel backed by the PlaybackStore, which DataModule2 registers as a
 * single, so every instance reads the same store.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import player.PlaybackStore
import app.queue.QueueStateViewModel

object SettingsViewModelFactory : Function2<Scope, DefinitionParameters, QueueStateViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = QueueStateViewModel(
        scope.get(PlaybackStore::class, null, null)
    )
}
