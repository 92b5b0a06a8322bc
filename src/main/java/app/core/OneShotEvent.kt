/*
 * Wraps a value with a mutable handled flag, which starts as false.
 */
package app.core

class OneShotEvent<T>(val content: T) {
    var handled = false
}
