/*
 * Stand-in for androidx.recyclerview:recyclerview-selection's ItemKeyProvider (no version of the library is served):
 * maps adapter positions to selection keys and back.
 */
package androidx.recyclerview.selection

abstract class ItemKeyProvider<K>(private val scope: Int) {
    abstract fun getKey(position: Int): K?

    abstract fun getPosition(key: K): Int

    fun hasAccess(scope: Int): Boolean = scope == this.scope

    companion object {
        const val SCOPE_MAPPED = 0
        const val SCOPE_CACHED = 1
    }
}
