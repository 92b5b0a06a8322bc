package flowprefs

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

/** [SharedPreferences] whose keys can be observed as flows, shared in [scope]. */
class FlowSharedPreferences(private val scope: CoroutineScope, val delegate: SharedPreferences) {

    fun edit(): SharedPreferences.Editor = delegate.edit()

    /** Emits [read] now and again each time [key] changes or the preferences are cleared. */
    fun <T> observe(key: String, read: () -> T): Flow<T> = callbackFlow {
        // A null key means the preferences were cleared (Android 11 and later), so every observer
        // reads again.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == null || changed == key) trySend(read())
        }
        // Registered before the first read, so a change made in between still arrives.
        delegate.registerOnSharedPreferenceChangeListener(listener)
        send(read())
        awaitClose { delegate.unregisterOnSharedPreferenceChangeListener(listener) }
    }.shareIn(scope, SharingStarted.WhileSubscribed(replayExpirationMillis = 0), replay = 1)
}
