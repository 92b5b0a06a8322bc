/*
 * Declares one invoke operator that takes any untyped arguments and returns R.
 */
package functional

interface Function<out R> {
  operator fun invoke(vararg arg: Any?): R
}
