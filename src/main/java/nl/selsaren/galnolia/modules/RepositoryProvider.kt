/*
 * Koin definition that wraps the SessionStorage resolved from the scope in a new
 * SessionRepositoryImp; its parameters are ignored.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.playlist.SessionRepositoryImp
import storage.SessionStorage

object RepositoryProvider : Function2<Scope, DefinitionParameters, SessionRepositoryImp> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): SessionRepositoryImp {
        return SessionRepositoryImp(p1.get<SessionStorage>())
    }
}
