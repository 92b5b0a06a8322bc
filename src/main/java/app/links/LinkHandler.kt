package app.links

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import logging.Logger

/** Opens a link in the app that handles it (the browser for a web page). */
class LinkHandler {
    fun open(activity: Activity, url: String) {
        // If no installed app handles the URL, the failure is only logged and nothing opens.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Logger.log("No app opens $url: $e")
        }
    }
}
