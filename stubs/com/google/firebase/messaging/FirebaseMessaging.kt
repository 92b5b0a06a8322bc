// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), Google's push service, which
// hands a device its token through Google Play services: here the device's token is made once per run.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging internal constructor() {
    private val deviceToken = UUID.randomUUID().toString()

    /** The token the push service knows this device by. */
    val token: Task<String>
        get() = Tasks.forResult(deviceToken)
}
