package browse

import session.PlaybackPreparer
import session.PlaylistCallback

/**
 * Makes the [PlaybackPreparer] of the player service, which hands what it prepares to [callback].
 */
interface PreparerFactory {
  /**
   * The callback is fixed at creation, so a preparer always reports to the callback it was made
   * with.
   */
  fun create(callback: PlaylistCallback): PlaybackPreparer
}
