/*
 * Supplies the notification channel settings: the id "playback_channel", a string-resource name
 * and the value 1.
 */
package nl.selsaren.galnolia.modules

import nl.nrc.audio.R
import notification.NotificationConfig
import org.koin.core.definition.Definition

val configRepositoryFactory: Definition<NotificationConfig> = {
    NotificationConfig("playback_channel", R.string.player_notification_channel, 1)
}
