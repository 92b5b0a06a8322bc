/*
 * Turns incoming Firebase messages into system notifications. onMessageReceived reads the title,
 * body, channel, image URL and the "deeplink" data entry, then launches a coroutine on the app
 * scope that calls buildNotification and posts the result. buildNotification can add a tap action
 * that opens DeepLinkActivity, and it loads any image through createBitmap into a big-picture
 * style. New tokens are passed to PushTokenSync.
 */
package nl.selsaren.galnolia.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.playlist.PushTokenSync
import coil.imageLoader
import coil.request.ImageRequest
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nl.nrc.audio.R
import nl.selsaren.galnolia.ui.deeplink.DeepLinkActivity
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

class MessagingService : FirebaseMessagingService() {

    companion object {
        const val DEFAULT_FLAGS = 0

        @JvmStatic
        suspend fun buildNotification(
            context: MessagingService,
            channelId: String,
            title: String?,
            text: String?,
            clickAction: String?,
            imageUri: Uri?
        ): Notification {
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setContentTitle(title)
                setContentText(text)
                setSmallIcon(R.drawable.status_bar_icon)
                setColor(ContextCompat.getColor(context, R.color.notificationTint))
                setAutoCancel(true)
            }

            // The deeplink string becomes the intent's data URI. Intents that differ only in their
            // data count as distinct PendingIntents, so the shared request code does not merge
            // notifications with different links.
            if (clickAction !== null) {
                val intent = Intent(context, DeepLinkActivity::class.java).apply {
                    data = Uri.parse(clickAction)
                }
                val requestCode = 123
                val pendingIntent =
                    PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT)
                builder.setContentIntent(pendingIntent)
            }

            // Without an image the notification is built at once. With one, the method suspends
            // until Coil finishes loading.
            return if (imageUri === null) {
                builder.build()
            } else {
                // createBitmap returns null if loading fails, in which case the large icon and
                // picture are left empty.
                val bitmapImage = context.createBitmap(imageUri)
                builder.setLargeIcon(bitmapImage)
                // bigLargeIcon(null) hides the thumbnail while the notification is expanded, so
                // the picture is not shown twice.
                builder.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmapImage)
                        .bigLargeIcon(null)
                )

                builder.build()
            }
        }
    }

    /**
     * Resolved from Koin on first use, which is the first onNewToken call.
     */
    private val tokenService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<PushTokenSync>() }

    private val notificationManager by lazy { NotificationManagerCompat.from(applicationContext) }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a notification payload.
        val notification = remoteMessage.notification

        // Equal message ids replace the earlier notification. Every message without an id shares
        // id 0, so each one replaces the last.
        val id: Int = remoteMessage.messageId?.hashCode() ?: 0
        val title = notification?.title
        val text = notification?.body
        val clickAction: String? = remoteMessage.data["deeplink"]
        // Messages that name no channel use the app's default channel.
        val channelId: String =
            remoteMessage.notification?.channelId ?: getString(R.string.notification_channel_id_default)
        val imageUri: Uri? = notification?.imageUrl

        // Nothing is shown when both title and body are null or empty, for example for a data-only
        // message.
        if (title.isNullOrEmpty().not() || text.isNullOrEmpty().not()) {
            // onMessageReceived cannot suspend, but loading the image does, so the work runs on
            // the long-lived app scope.
            get<CoroutineScope>(named("APP_SCOPE")).launch {
                val notification = buildNotification(this@MessagingService, channelId, title, text, clickAction, imageUri)
                notificationManager.notify(id, notification)
            }
        }
    }

    override fun onNewToken(token: String) {
        tokenService.enqueueFirebaseToken(token)
    }

    suspend fun createBitmap(
        uri: Uri?
    ): Bitmap? {
        // Load the image square at screen width
        val widthPixels = Resources.getSystem().displayMetrics.widthPixels
        // Requests a square at screen width: a 1080-pixel-wide display asks for 1080×1080.
        val request = ImageRequest.Builder(this)
            .data(uri)
            .size(widthPixels, widthPixels)
            .build()
        val result = imageLoader.execute(request)

        // If the request fails, the drawable is null and the function returns null.
        return result.drawable?.toBitmap()
    }

}
