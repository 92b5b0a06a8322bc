package nl.selsaren.galnolia.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty

/**
 * A value holder that automatically clears the reference if the Fragment's view is destroyed.
 */
class AutoClearedValue<T : Any>(val fragment: Fragment, private val initializer: () -> T) {

    private var _value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Each new view gets its own observer, so the value is cleared once per view; a
                // null owner, sent when the view goes away, adds nothing.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(AutoClearedValueObserver(this@AutoClearedValue))
                }
            }
        })
    }

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Built lazily, so after a clear the next read calls initializer again and yields a fresh
        // value for the new view.
        if (_value == null) {
            _value = initializer()
        }
        return _value ?: error("should never call auto-cleared-value get when it might not be available")
    }

    internal fun clear() {
        _value = null
    }
}

/** Clears [value] when the view it observes is destroyed. */
class AutoClearedValueObserver(private val value: AutoClearedValue<*>) : DefaultLifecycleObserver {
    /**
     * Attached to the view lifecycle, so this fires when the view is destroyed, not the fragment.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        value.clear()
    }
}

/** A value of this fragment's view, made by [initializer] on first use and cleared with the view. */
fun <T : Any> Fragment.autoCleared(initializer: () -> T) = AutoClearedValue(this, initializer)
