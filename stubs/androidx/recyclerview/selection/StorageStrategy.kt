/*
 * Stand-in for androidx.recyclerview:recyclerview-selection's StorageStrategy (no version of the library is served):
 * the kind of key a selection holds; here only what the app names (String keys).
 */
package androidx.recyclerview.selection

abstract class StorageStrategy<K> internal constructor(val type: Class<K>) {
    companion object {
        @JvmStatic
        fun createStringStorage(): StorageStrategy<String> = object : StorageStrategy<String>(String::class.java) {}
    }
}
