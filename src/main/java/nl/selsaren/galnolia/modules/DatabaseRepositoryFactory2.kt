/*
 * Builds the DownloadRepository from the API service, the playlist repository and a DAO taken from
 * the database.
 */
package nl.selsaren.galnolia.modules

import api.ApiService
import data.DownloadRepository
import data.PlaylistRepository
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DatabaseRepositoryFactory2 : Function2<Scope, DefinitionParameters, DownloadRepository> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): DownloadRepository {
    // Only the link DAO from the NrcDatabase is handed over, not the database object itself.
    return DownloadRepository(
      p0.get<ApiService>(null, null),
      (p0.get<NrcDatabase>(null, null)).linkDao(),
      p0.get<PlaylistRepository>(null, null)
    )
  }
}
