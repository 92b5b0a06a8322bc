package audioplayer

import android.content.Context
import module.PlayerInjector

/**
 * The app's hook into the player: named in the manifest's meta-data with the value
 * `PlayerModule`, made by [module.PlayerModuleParser] and asked to fill in the [PlayerInjector].
 */
interface PlayerModule {
  /**
   * Called with the injector, which the module fills with the app's player parts.
   */
  fun configure(context: Context, builder: PlayerInjector)
}
