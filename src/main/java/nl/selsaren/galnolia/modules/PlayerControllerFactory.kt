/*
 * Returns the shared PlaybackConnection bound to the PlayerStreamService component. On first use
 * it creates the connection under double-checked locking on the companion object, then stores it
 * in PlaybackConnection.instance for every later call.
 */
package nl.selsaren.galnolia.modules

import android.content.ComponentName
import app.playback.PlaybackConnection
import nl.selsaren.pinchplayer.player.PlayerStreamService
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlayerControllerFactory : Function2<Scope, DefinitionParameters, PlaybackConnection> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): PlaybackConnection {
    return p0.androidContext().let { context ->
      val companion = PlaybackConnection.Companion

      // One shared connection, created under the companion's lock
      PlaybackConnection.instance ?: synchronized(companion) {
        // The second check runs inside the lock because another thread may have created the
        // instance while this one waited.
        PlaybackConnection.instance ?: run {
          // The connection keeps the application context rather than the caller's, so it does not
          // hold a shorter-lived context.
          val appContext = context.applicationContext
          val serviceComponent = ComponentName(context, PlayerStreamService::class.java)

          PlaybackConnection(appContext, serviceComponent).apply {
            // The instance is published before the lock is released, so later callers return it at
            // the first check without locking.
            PlaybackConnection.instance = this
          }
        }
      }
    }
  }
}
