/*
 * Serves as the notification appearance, whose one setting is a small-icon drawable id.
 */
package defaults

import com.google.android.exoplayer2.ui.R
import notification.NotificationAppearance

/**
 * ExoPlayer's own notification icon.
 */
object DefaultNotificationAppearance : NotificationAppearance {
  override val smallIcon: Int = R.drawable.exo_notification_small_icon
}
