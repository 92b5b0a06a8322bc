package errors

import analytics.Screen
import analytics.Tracker
import android.content.Context
import app.analytics.events.ErrorMessage
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports exceptions to Crashlytics, and the errors shown to the user as analytics events. */
class FirebaseErrorTracker(private val context: Context, private val tracker: Tracker) : ErrorTracker {

    override fun track(throwable: Throwable) {
        // Recorded as a non-fatal report; the app keeps running.
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    override fun trackError(screen: Screen, message: Int) {
        // The resource is turned into text in the current locale before it is sent.
        tracker.track(ErrorMessage(screen, context.getString(message)))
    }
}
