package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Follows the app's activities, registered once by the application: which one is in front, if any. */
class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly so that holding it never keeps a finished activity in memory.
     */
    private var resumed = WeakReference<Activity>(null)

    /** The activity that is resumed now, or null while none is. */
    val currentActivity: Activity? get() = resumed.get()

    override fun onActivityResumed(activity: Activity) {
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the paused activity is the one held, so a pause of another activity
        // never clears the one in front.
        if (resumed.get() === activity) resumed.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        val instance = ActivityTracker()
    }
}
