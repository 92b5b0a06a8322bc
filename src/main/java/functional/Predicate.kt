/*
 * Declares a Boolean test over an untyped argument; T only sets variance.
 */
package functional

interface Predicate<in T> : Element {

  fun test(t: Any?): Boolean

  override fun hashCode(): Int
}
