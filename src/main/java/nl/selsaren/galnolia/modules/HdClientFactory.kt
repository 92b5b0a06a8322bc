/*
 * Creates an HdClient from the HdClientConfig in the same Koin graph. Unlike most sibling
 * factories, this object is public.
 */
package nl.selsaren.galnolia.modules

import config.HdClientConfig
import data.HdClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HdClientFactory : Function2<Scope, DefinitionParameters, HdClient> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): HdClient {
    return HdClient(p0.get<HdClientConfig>(null, null))
  }
}
