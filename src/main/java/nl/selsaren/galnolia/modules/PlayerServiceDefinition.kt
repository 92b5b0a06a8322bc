/*
 * Builds the ExoPlayer DownloadManager from the Android context, database provider, SimpleCache
 * and upstream DataSource.Factory held in Koin.
 */
package nl.selsaren.galnolia.modules

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.util.concurrent.Executor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The executor runs each submitted task at once on the thread that submits it, with no pool of its
 * own.
 */
val PlayerServiceDefinition: Function2<Scope, DefinitionParameters, DownloadManager> = { scope, _ ->
	DownloadManager(
		scope.androidContext(),
		scope.get<DatabaseProvider>(),
		scope.get<SimpleCache>(),
		scope.get<DataSource.Factory>(),
		Executor { it.run() }
	).apply {
		// At most three downloads are in progress at once; any further ones wait until a slot
		// frees.
		maxParallelDownloads = 3
	}
}
