package notification

/**
 * Which controls the player notification offers.
 */
interface NotificationBehavior {
  /**
   * Each flag turns one button of the player notification on or off (see NotificationController).
   */
  val useFastForwardAction: Boolean
  val useRewindAction: Boolean
  val useNextAction: Boolean
  val usePreviousAction: Boolean
}
