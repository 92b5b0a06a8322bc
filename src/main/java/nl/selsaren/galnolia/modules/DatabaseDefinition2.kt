/*
 * Koin definition that builds a PlaylistRepositoryImp, taking two DAOs from the NrcDatabase
 * binding.
 */
package nl.selsaren.galnolia.modules

import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import app.playlist.PlaylistRepositoryImp

val apiModule: Definition<PlaylistRepositoryImp> = {
    PlaylistRepositoryImp(
        get(),
        get(named("APP_SCOPE")),
        get<NrcDatabase>().playlistDao(),
        get<NrcDatabase>().episodeDao(),
        get(),
    )
}
