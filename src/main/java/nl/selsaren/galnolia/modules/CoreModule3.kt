package nl.selsaren.galnolia.modules

import download.tracker.DownloadTracker
import java.io.File
import org.koin.dsl.module

/**
 * Koin module registering the core singletons.
 */
object CoreModule3 {
    val coreModule3 = module {
        single<d4.c_2>(definition = ContextHelperFactory)
        single<File>(definition = StorageDirectoryFactory)
        single<e6.t_2>(definition = FileDownloaderFactory)
        single<d6.j_2.a_2>(definition = HttpClientFactory)
        single<e5.h_2>(definition = PlayerServiceDefinition)
        single<DownloadTracker>(definition = AudioManagerDefinition)
    }
}
