/*
 * Builds the notification of a media service around ExoPlayer's PlayerNotificationManager. The
 * manager is configured once, in the property initializer, from the behavior, appearance and
 * config objects, and is linked to the session token. Its texts come from a MediaControllerCompat
 * on the same session, which the inner DescriptionAdapter reads each time the manager asks for
 * them.
 */
package notification

import android.app.PendingIntent
import android.app.Service
import android.graphics.Bitmap
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

/**
 * The notification of the player service: it shows what the media session plays, with the
 * controls [behavior] asks for, and tells [listener] when it is posted or cancelled.
 */
class NotificationController(
    service: Service,
    behavior: NotificationBehavior,
    appearance: NotificationAppearance,
    config: NotificationConfig,
    sessionToken: MediaSessionCompat.Token,
    listener: PlayerNotificationManager.NotificationListener
) {
  /**
   * Lives as long as this controller; the adapter reads the session's current metadata through it,
   * not from the Player it is handed.
   */
  private val controller = MediaControllerCompat(service, sessionToken)

  val playerNotificationManager: PlayerNotificationManager =
      PlayerNotificationManager.Builder(service, config.notificationId, config.channelId)
          .setChannelNameResourceId(config.channelName)
          .setSmallIconResourceId(appearance.smallIcon)
          .setMediaDescriptionAdapter(DescriptionAdapter())
          .setNotificationListener(listener)
          .build()
          .apply {
            // Links the notification to the same session that the adapter's controller reads.
            setMediaSessionToken(sessionToken)
            setUseFastForwardAction(behavior.useFastForwardAction)
            setUseRewindAction(behavior.useRewindAction)
            setUseNextAction(behavior.useNextAction)
            setUsePreviousAction(behavior.usePreviousAction)
          }

  /**
   * Takes the notification's texts from the media session's metadata.
   */
  private inner class DescriptionAdapter : PlayerNotificationManager.MediaDescriptionAdapter {
    /**
     * The title must be non-null, so a missing metadata, description or title becomes an empty
     * string.
     */
    override fun getCurrentContentTitle(player: Player): CharSequence =
        controller.metadata?.description?.title ?: ""

    override fun getCurrentContentText(player: Player): CharSequence? =
        controller.metadata?.description?.subtitle

    /**
     * Null when the session has no activity set, and then the notification has no tap action.
     */
    override fun createCurrentContentIntent(player: Player): PendingIntent? =
        controller.sessionActivity

    /**
     * There is no large icon: null is returned and the callback is never used.
     */
    override fun getCurrentLargeIcon(
        player: Player,
        callback: PlayerNotificationManager.BitmapCallback
    ): Bitmap? = null
  }
}
