// Stand-in for Firebase Cloud Messaging's Kotlin entry point (com.google.firebase:firebase-messaging-ktx).
package com.google.firebase.messaging.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging

private val instance = FirebaseMessaging()

/** The app's one [FirebaseMessaging]. */
val Firebase.messaging: FirebaseMessaging
    get() = instance
