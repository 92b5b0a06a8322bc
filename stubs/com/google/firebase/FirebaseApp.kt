// Stand-in for Firebase's core (com.google.firebase:firebase-common), which can't be had here: it keeps
// the application context it is initialised with, for a run or a test to read.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        /** The app initialised last, if any. */
        var instance: FirebaseApp? = null
            private set

        /**
         * This makes and stores a new app on every call, while the real one returns the app
         * already initialised.
         */
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? =
            FirebaseApp(context.applicationContext).also { instance = it }
    }
}
