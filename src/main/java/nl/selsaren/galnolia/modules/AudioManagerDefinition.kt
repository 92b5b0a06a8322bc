/*
 * Builds a DownloadTracker from the ExoPlayer DownloadManager in Koin and the IO dispatcher of the
 * shared CoroutineDispatchers. Any definition parameters are ignored.
 */
package nl.selsaren.galnolia.modules

import com.google.android.exoplayer2.offline.DownloadManager
import download.tracker.DownloadTracker
import flowprefs.CoroutineDispatchers
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AudioManagerDefinition: Function2<Scope, DefinitionParameters, DownloadTracker> =
	{ factoryA, _ ->
		DownloadTracker(
			factoryA.get<DownloadManager>(),
			factoryA.get<CoroutineDispatchers>().ioDispatcher
		)
	}
