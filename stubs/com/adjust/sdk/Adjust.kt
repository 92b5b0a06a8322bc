// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), an attribution service that can't be
// had here: it keeps its settings and the events it is sent, for a run or a test to read.
package com.adjust.sdk

import android.content.Context

object Adjust {
    /** The events tracked, in order. */
    val trackedEvents = mutableListOf<AdjustEvent>()
    var config: AdjustConfig? = null
        private set
    var isOfflineMode = false
        private set
    var isEnabled = true
        private set
    var isResumed = false
        private set

    @JvmStatic
    fun onCreate(config: AdjustConfig) {
        // Only stores the config, unlike the real Adjust, which starts the SDK here.
        this.config = config
    }

    @JvmStatic
    @Synchronized
    fun trackEvent(event: AdjustEvent) {
        trackedEvents += event
    }

    @JvmStatic
    fun onResume() {
        isResumed = true
    }

    @JvmStatic
    fun onPause() {
        isResumed = false
    }

    @JvmStatic
    fun setOfflineMode(enabled: Boolean) {
        isOfflineMode = enabled
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}

class AdjustEvent(val eventToken: String)

class AdjustConfig(val context: Context, val appToken: String, val environment: String)
