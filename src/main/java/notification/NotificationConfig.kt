package notification

import androidx.annotation.StringRes

/**
 * The channel the player notification is posted in, and its id.
 */
data class NotificationConfig(
    val channelId: String,
    @StringRes val channelName: Int,
    val notificationId: Int
)
