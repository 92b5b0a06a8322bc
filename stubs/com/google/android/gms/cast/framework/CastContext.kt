// Stand-in for the Cast framework's CastContext (play-services-cast-framework). A Cast receiver is a
// device that can't be had here: the shared context knows of no Cast session until a test starts one.
package com.google.android.gms.cast.framework

import android.content.Context

class CastContext private constructor() {
    /** Whether a Cast session is running; a test starts one by setting it. */
    var hasSession = false
        set(value) {
            field = value
            castStateListeners.toList().forEach { it.onCastStateChanged(castState) }
        }

    private val castStateListeners = mutableListOf<CastStateListener>()

    /** The [CastState]: connected while a session runs, otherwise no device is found. */
    val castState: Int get() = if (hasSession) CastState.CONNECTED else CastState.NO_DEVICES_AVAILABLE

    fun addCastStateListener(listener: CastStateListener) {
        castStateListeners.add(listener)
    }

    fun removeCastStateListener(listener: CastStateListener) {
        castStateListeners.remove(listener)
    }

    companion object {
        private var sharedInstance: CastContext? = null

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext =
            sharedInstance ?: CastContext().also { sharedInstance = it }
    }
}
