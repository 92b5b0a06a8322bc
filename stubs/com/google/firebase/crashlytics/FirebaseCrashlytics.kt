// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), a crash-reporting
// service that can't be had here: it keeps the exceptions and keys it is sent, for a run or a test to read.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    /** The non-fatal exceptions recorded, in order. */
    val recordedExceptions = mutableListOf<Throwable>()

    /** Each custom key as last set. */
    val customKeys = mutableMapOf<String, String>()

    @Synchronized
    fun recordException(throwable: Throwable) {
        recordedExceptions += throwable
    }

    @Synchronized
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
