// Stand-in for the Cast framework's CastContext (play-services-cast-framework). A Cast receiver is a
// device that can't be had here: the shared context knows of no Cast session until a test starts one.
package com.google.android.gms.cast.framework

import android.content.Context

class CastContext private constructor() {
    /** Whether a Cast session is running; a test starts one by setting it. */
    var hasSession = false

    companion object {
        private var sharedInstance: CastContext? = null

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext =
            sharedInstance ?: CastContext().also { sharedInstance = it }
    }
}
