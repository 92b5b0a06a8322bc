package nl.selsaren.galnolia.modules

import android.content.ComponentName
import nl.selsaren.pinchplayer.player.PlayerStreamService
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import player.PlayerServiceConnection

internal object PlayerControllerFactory : Function2<Scope, DefinitionParameters, PlayerServiceConnection> {
  override fun invoke(p0: Scope, p1: DefinitionParameters): PlayerServiceConnection {
    return p0.androidContext().let { context ->
      val companion = PlayerServiceConnection.Companion

      // One shared connection, created under the companion's lock
      PlayerServiceConnection.instance ?: synchronized(companion) {
        PlayerServiceConnection.instance ?: run {
          val appContext = context.applicationContext
          val serviceComponent = ComponentName(context, PlayerStreamService::class.java)

          PlayerServiceConnection(appContext, serviceComponent).apply {
            PlayerServiceConnection.instance = this
          }
        }
      }
    }
  }
}
