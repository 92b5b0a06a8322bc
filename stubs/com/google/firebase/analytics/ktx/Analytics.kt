// Stand-in for Firebase Analytics' Kotlin entry point (com.google.firebase:firebase-analytics-ktx).
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val instance = FirebaseAnalytics()

/** The app's one [FirebaseAnalytics]. */
val Firebase.analytics: FirebaseAnalytics
    get() = instance
