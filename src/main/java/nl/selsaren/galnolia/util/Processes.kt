package nl.selsaren.galnolia.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/** Whether this is the app's main process, the one named after its package. */
fun isMainProcess(context: Context): Boolean {
    val pid = Process.myPid()
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // runningAppProcesses can be null. In that case, or when this pid is not listed, the result is
    // false.
    return activityManager.runningAppProcesses
        ?.firstOrNull { it.pid == pid }
        ?.processName == context.packageName
}
