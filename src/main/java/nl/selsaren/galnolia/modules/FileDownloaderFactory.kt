/*
 * Builds ExoPlayer's SimpleCache over the File and DatabaseProvider bound in Koin, never evicting
 * entries.
 */
package nl.selsaren.galnolia.modules

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import org.koin.core.definition.Definition

/**
 * Only one SimpleCache may use a folder at a time.
 */
val fileDownloaderFactory: Definition<SimpleCache> = {
    SimpleCache(
        get(File::class, null, null),
        NoOpCacheEvictor(),
        get(DatabaseProvider::class, null, null)
    )
}
