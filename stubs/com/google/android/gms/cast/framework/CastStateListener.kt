// Stand-in for the Cast framework's CastStateListener (play-services-cast-framework): told of a new CastState.
package com.google.android.gms.cast.framework

fun interface CastStateListener {
    fun onCastStateChanged(newState: Int)
}
