/*
 * Stores one value and runs afterChange after every write. The value is stored first, so
 * afterChange already sees the new value through getValue. afterChange runs even when the old and
 * new values are equal, and thisRef is ignored.
 */
package app.property

import kotlin.reflect.KProperty

abstract class ObservableValue<V>(initialValue: V) : ValueProperty<Any?, V> {

    private var value: V = initialValue

    abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        this.value = value
        afterChange(property, oldValue, value)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): V = this.value
}
