// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), a configuration service that
// can't be had here: the app only keeps its instance, which holds no values.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
