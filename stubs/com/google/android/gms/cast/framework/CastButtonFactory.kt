// Stand-in for the Cast framework's CastButtonFactory (play-services-cast-framework). There are no Cast receivers
// here, so the route button keeps its default (empty) route selector: it finds no device to cast to.
package com.google.android.gms.cast.framework

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton

object CastButtonFactory {
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, mediaRouteButton: MediaRouteButton) {
        CastContext.getSharedInstance(context)
    }
}
