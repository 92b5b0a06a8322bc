/*
 * Marker subtype of Function that adds no members of its own.
 */
package functional

interface Executor2<out V> : Function<V> {

}
