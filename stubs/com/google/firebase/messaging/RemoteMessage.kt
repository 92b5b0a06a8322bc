// Stand-in for Firebase Cloud Messaging's push message (com.google.firebase:firebase-messaging), read from the
// extras it arrives with: its id (`google.message_id`), the notification it carries when `gcm.n.e` is "1"
// (`gcm.n.title`, `gcm.n.body`, `gcm.n.android_channel_id`, `gcm.n.image`) and the other keys as its data.
package com.google.firebase.messaging

import android.net.Uri
import android.os.Bundle

class RemoteMessage(bundle: Bundle) {
    val messageId: String? = bundle.getString("google.message_id")

    val data: Map<String, String> = bundle.keySet()
        .filter { !it.startsWith("google.") && !it.startsWith("gcm.") && it !in setOf("from", "message_type", "collapse_key") }
        .associateWith { bundle.getString(it).orEmpty() }

    val notification: Notification? = if (bundle.getString("gcm.n.e") == "1") Notification(bundle) else null

    class Notification internal constructor(bundle: Bundle) {
        val title: String? = bundle.getString("gcm.n.title")
        val body: String? = bundle.getString("gcm.n.body")
        val channelId: String? = bundle.getString("gcm.n.android_channel_id")
        val imageUrl: Uri? = bundle.getString("gcm.n.image")?.let { Uri.parse(it) }
    }
}
