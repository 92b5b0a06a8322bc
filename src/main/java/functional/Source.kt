package functional

import ec.l_2

/**
 * @param T type of params,
 * @param V type of returned data.
 */
interface Source<in T, out V> : Executor2<V>, l_2<T, V> {

  /**
   * @return the handle of this source
   */
  fun open(): Handle<T, V>

  /**
   * A Handle is itself a Task.
   */
  interface Handle<in T, out V> : Task<Any>, l_2<T, V> {
  }
}
