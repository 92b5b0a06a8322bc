// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), an analytics service that
// can't be had here: it keeps the events and user properties it is sent, for a run or a test to read.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics internal constructor() {
    /** The events logged, in order: name and parameters. */
    val events = mutableListOf<Pair<String, Bundle?>>()

    /** Each user property as last set. */
    val userProperties = mutableMapOf<String, String?>()

    @Synchronized
    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    @Synchronized
    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }
}
