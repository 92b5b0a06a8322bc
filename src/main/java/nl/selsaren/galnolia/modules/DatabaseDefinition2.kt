package nl.selsaren.galnolia.modules

import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.playlist.PlaylistRepositoryImp

val apiModule = module {

    single {
        PlaylistRepositoryImp(
            get(),
            get(named("APP_SCOPE")),
            get<NrcDatabase>().playlistDao(),
            get<NrcDatabase>().episodeDao(),
            get(),
        )
    }

}
