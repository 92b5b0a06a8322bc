package logging

import android.util.Log

/** The app's log, on Android's log under one tag. */
object Logger {
    /**
     * One tag for every level, so filtering on it shows the app's whole log.
     */
    private const val TAG = "NrcAudio"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun error(throwable: Throwable, message: String) {
        Log.e(TAG, message, throwable)
    }
}
