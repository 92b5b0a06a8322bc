/*
 * Koin module that binds six download and cache types as singletons, each built once by the
 * factory object named in its definition.
 */
package nl.selsaren.galnolia.modules

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import download.tracker.DownloadTracker
import java.io.File
import org.koin.dsl.module

/**
 * Koin module registering the core singletons.
 */
object CoreModule3 {
    val coreModule3 = module {
        // Bindings carry no qualifier and are keyed by the type argument alone, so callers must
        // request exactly that type, such as DataSource.Factory.
        single<DatabaseProvider>(definition = ContextHelperFactory)
        single<File>(definition = StorageDirectoryFactory)
        single<SimpleCache>(definition = fileDownloaderFactory)
        single<DataSource.Factory>(definition = apiClientFactory)
        single<DownloadManager>(definition = PlayerServiceDefinition)
        single<DownloadTracker>(definition = AudioManagerDefinition)
    }
}
