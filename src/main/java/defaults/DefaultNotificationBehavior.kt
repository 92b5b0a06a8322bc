package defaults

import notification.NotificationBehavior

/**
 * Play/pause with rewind and fast-forward: the player plays one item at a time.
 */
object DefaultNotificationBehavior : NotificationBehavior {
  override val useFastForwardAction = true
  override val useRewindAction = true
  /**
   * Next and previous stay off because there is no queue to step through.
   */
  override val useNextAction = false
  override val usePreviousAction = false
}
