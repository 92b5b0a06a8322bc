/*
 * Koin definition that builds a new CredentialStoreImpl around the CredentialStorage resolved from
 * the scope, ignoring its definition parameters.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.playlist.CredentialStoreImpl
import storage.CredentialStorage

object DataSourceProvider : Function2<Scope, DefinitionParameters, CredentialStoreImpl> {

    override fun invoke(p1: Scope, p2: DefinitionParameters): CredentialStoreImpl {
        return CredentialStoreImpl(p1.get<CredentialStorage>())
    }
}
