/*
 * Stand-in for androidx.recyclerview:recyclerview-selection's Selection (no version of the library is served):
 * the set of selected keys, in the order they were selected.
 */
package androidx.recyclerview.selection

open class Selection<K> internal constructor() : Iterable<K> {
    internal val keys = LinkedHashSet<K>()

    override fun iterator(): Iterator<K> = keys.toList().iterator()

    fun size(): Int = keys.size

    fun isEmpty(): Boolean = keys.isEmpty()

    operator fun contains(key: K?): Boolean = key != null && keys.contains(key)

    override fun toString(): String = "Selection$keys"
}
