/*
 * Koin definition that builds a new LabelRepository over the ScreenConfigStore resolved from the
 * scope; its parameters are ignored.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.playlist.LabelRepository
import app.settings.ScreenConfigStore

object ResourceRepositoryProvider : Function2<Scope, DefinitionParameters, LabelRepository> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): LabelRepository {
        return LabelRepository(p1.get<ScreenConfigStore>())
    }
}
