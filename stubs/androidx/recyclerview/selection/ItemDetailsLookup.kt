/*
 * Stand-in for androidx.recyclerview:recyclerview-selection's ItemDetailsLookup (no version of the library is
 * served): finds the item (its position and selection key) under a touch event.
 */
package androidx.recyclerview.selection

import android.view.MotionEvent

abstract class ItemDetailsLookup<K> {
    abstract fun getItemDetails(e: MotionEvent): ItemDetails<K>?

    /** Whether [e] is over an item that has a selection key. */
    fun overItemWithSelectionKey(e: MotionEvent): Boolean = getItemDetails(e)?.getSelectionKey() != null

    abstract class ItemDetails<K> {
        abstract fun getPosition(): Int

        abstract fun getSelectionKey(): K?

        fun hasSelectionKey(): Boolean = getSelectionKey() != null
    }
}
