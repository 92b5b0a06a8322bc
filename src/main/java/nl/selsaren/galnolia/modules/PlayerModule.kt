/*
 * Creates FirebaseErrorTracker from androidContext() and a tracker resolved by type, so Koin needs
 * an Android context here.
 */
package nl.selsaren.galnolia.modules

import errors.FirebaseErrorTracker
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

val PlayerModule: Definition<FirebaseErrorTracker> = {
    FirebaseErrorTracker(
        context = androidContext(),
        tracker = get()
    )
}
