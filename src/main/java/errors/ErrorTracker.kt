/*
 * Reports exceptions, and error messages shown on a screen as string resources.
 */
package errors

import analytics.Screen
import androidx.annotation.StringRes

interface ErrorTracker {
    fun track(throwable: Throwable)
    fun trackError(screen: Screen, @StringRes message: Int)
}
