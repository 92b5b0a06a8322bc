/*
 * Builds the DataSource.Factory for media reads: each request checks the SimpleCache first and, on
 * a miss, falls through to an OkHttp source that uses the client qualified DEFAULT_OK_HTTP_CLIENT.
 */
package nl.selsaren.galnolia.modules

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import okhttp3.OkHttpClient
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

/**
 * Setting the write sink factory to null stops upstream data from being stored, so only content
 * cached by other writers is served from the cache.
 */
val apiClientFactory: Definition<DataSource.Factory> = {
    val upstreamFactory = OkHttpDataSourceFactory(
        get<OkHttpClient>(OkHttpClient::class, named("DEFAULT_OK_HTTP_CLIENT"), null),
        null
    )
    // Read-only cache in front of the default OkHttp client
    CacheDataSource.Factory()
        .setCache(get(SimpleCache::class, null, null))
        .setCacheWriteDataSinkFactory(null)
        .setUpstreamDataSourceFactory(upstreamFactory)
}
