// Stand-in for Firebase Cloud Messaging's push message (com.google.firebase:firebase-messaging): its id, its data
// and the notification it carries.
package com.google.firebase.messaging

import android.net.Uri

class RemoteMessage(
    val messageId: String? = null,
    val data: Map<String, String> = emptyMap(),
    val notification: Notification? = null,
) {
    class Notification(
        val title: String? = null,
        val body: String? = null,
        val channelId: String? = null,
        val imageUrl: Uri? = null,
    )
}
