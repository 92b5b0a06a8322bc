/*
 * Reads and writes a value of type V for an owner of type T, given the property's metadata.
 */
package app.property

import kotlin.reflect.KProperty

interface ValueProperty<T, V> {
    fun setValue(thisRef: T, property: KProperty<*>, value: V)
    fun getValue(thisRef: T, property: KProperty<*>): V
}
