// Stand-in for ExoPlayer's Cast extension (extension-cast, not served at 2.19.1): told when a Cast
// session starts or ends.
package com.google.android.exoplayer2.ext.cast

interface SessionAvailabilityListener {
    fun onCastSessionAvailable()
    fun onCastSessionUnavailable()
}
