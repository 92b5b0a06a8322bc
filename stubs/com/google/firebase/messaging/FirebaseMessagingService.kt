// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging): on a device Google Play
// services' receiver starts it with each push message and each new token in an intent, as here whoever pushes does.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /** Hands a push message ([ACTION_REMOTE_INTENT], its fields as extras) or a new token ([ACTION_NEW_TOKEN]) on. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // This runs on the main thread, while the real service calls onMessageReceived on a
            // background thread.
            ACTION_REMOTE_INTENT -> onMessageReceived(RemoteMessage(intent.extras!!))
            ACTION_NEW_TOKEN -> onNewToken(intent.getStringExtra(EXTRA_TOKEN)!!)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    /** A push message came in. */
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    /** The push service gave this device a new token. */
    open fun onNewToken(token: String) {}

    companion object {
        const val ACTION_REMOTE_INTENT = "com.google.android.c2dm.intent.RECEIVE"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
        const val EXTRA_TOKEN = "token"
    }
}
