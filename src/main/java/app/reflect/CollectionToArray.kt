/*
 * Copies a collection into an object array and treats its size only as a first guess. Both
 * functions walk the iterator, grow the buffer by about half when more elements arrive, and trim
 * it when fewer do. toArrayInto reuses the caller's array when it is big enough, otherwise it
 * allocates one of the same component type.
 */
package app.reflect

import java.util.Arrays

/**
 * One shared zero-length result is returned for every empty collection, so no array is allocated.
 */
@JvmField
val EMPTY_ARRAY: Array<Any?> = emptyArray()

fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY
    val it = iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // The collection yields more elements than its size said: grow by about half
            var newSize = (i * 3 + 1) ushr 1
            // For i = 1000 the new size is 3001 ushr 1 = 1500. If i * 3 + 1 overflows, newSize can
            // fall to i or below, so it is capped at Int.MAX_VALUE - 2. An array already at that
            // cap cannot grow.
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!it.hasNext()) {
            return Arrays.copyOf(result, i)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun Collection<*>.toArrayInto(
    array: Array<out Any?>
): Array<out Any?> {
    val size = size
    if (size == 0) {
        // For an empty collection, a non-empty caller array gets null at index 0 as its end
        // marker.
        if (array.isNotEmpty()) (array as Array<Any?>)[0] = null
        return array
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) (array as Array<Any?>)[0] = null
        return array
    }
    var result: Array<Any?> = if (size <= array.size) {
        array as Array<Any?>
    } else {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }

    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // The collection yields more elements than its size said: grow by about half
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!it.hasNext()) {
            // When filling the caller's array, mark the end with a null
            if (result === array) {
                result[i] = null
                return array
            }
            return Arrays.copyOf(result, i)
        }
    }
}
