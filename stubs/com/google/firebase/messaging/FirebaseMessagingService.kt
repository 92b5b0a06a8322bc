// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging): on a device Google Play
// services hands it the push messages and new tokens; here nothing pushes, so it is the plain Service the app extends.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /** A push message came in. */
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    /** The push service gave this device a new token. */
    open fun onNewToken(token: String) {}
}
