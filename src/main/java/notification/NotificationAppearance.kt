package notification

import androidx.annotation.DrawableRes

/**
 * How the player notification looks.
 */
interface NotificationAppearance {
  /**
   * A drawable resource id, used as the notification's small icon.
   */
  @get:DrawableRes
  val smallIcon: Int
}
