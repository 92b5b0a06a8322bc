/*
 * Stand-in for androidx.recyclerview:recyclerview-selection's SelectionTracker (no version of the library is
 * served): the selection of a RecyclerView's items by key, with its Builder, observers and predicates.
 * The built tracker does the library's work: a long press on an item starts the selection with that item, taps
 * toggle items while a selection exists (the tap does not reach the item then), observers hear of each change,
 * the adapter rebinds the items whose state changed, and keys whose items leave the adapter leave the selection.
 */
package androidx.recyclerview.selection

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

abstract class SelectionTracker<K> {

    abstract fun addObserver(observer: SelectionObserver<K>)

    abstract fun hasSelection(): Boolean

    abstract val selection: Selection<K>

    abstract fun isSelected(key: K?): Boolean

    abstract fun select(key: K): Boolean

    abstract fun deselect(key: K): Boolean

    abstract fun setItemsSelected(keys: Iterable<K>, selected: Boolean): Boolean

    abstract fun clearSelection(): Boolean

    abstract class SelectionObserver<K> {
        open fun onItemStateChanged(key: K, selected: Boolean) {}
        open fun onSelectionRefresh() {}
        open fun onSelectionChanged() {}
        open fun onSelectionRestored() {}
    }

    abstract class SelectionPredicate<K> {
        abstract fun canSetStateForKey(key: K, nextState: Boolean): Boolean
        abstract fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean
        abstract fun canSelectMultiple(): Boolean
    }

    /**
     * The storage argument is ignored here. The library uses it to save the selection to the
     * instance state and restore it, so in this stub a selection does not survive recreation and
     * onSelectionRestored is never called.
     */
    class Builder<K>(
        private val selectionId: String,
        private val recyclerView: RecyclerView,
        private val keyProvider: ItemKeyProvider<K>,
        private val detailsLookup: ItemDetailsLookup<K>,
        @Suppress("unused") private val storage: StorageStrategy<K>,
    ) {
        private var predicate: SelectionPredicate<K> = SelectionPredicates.createSelectAnything()

        fun withSelectionPredicate(predicate: SelectionPredicate<K>): Builder<K> = apply { this.predicate = predicate }

        fun build(): SelectionTracker<K> {
            val adapter = checkNotNull(recyclerView.adapter) { "The RecyclerView of $selectionId needs its adapter first" }
            val tracker = DefaultSelectionTracker(keyProvider, predicate)
            // Rebind the items whose selection changed; drop keys whose items are gone.
            tracker.addObserver(object : SelectionObserver<K>() {
                override fun onItemStateChanged(key: K, selected: Boolean) {
                    val position = keyProvider.getPosition(key)
                    if (position != RecyclerView.NO_POSITION) {
                        recyclerView.post { adapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER) }
                    }
                }
            })
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() = tracker.onDataSetChanged()
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = tracker.onDataSetChanged()
                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                    tracker.onDataSetChanged()
            })
            recyclerView.addOnItemTouchListener(TouchHandler(recyclerView, detailsLookup, tracker))
            return tracker
        }
    }

    companion object {
        const val SELECTION_CHANGED_MARKER = "Selection-Changed"
    }
}

/** The tracker the Builder makes. */
internal class DefaultSelectionTracker<K>(
    private val keyProvider: ItemKeyProvider<K>,
    private val predicate: SelectionTracker.SelectionPredicate<K>,
) : SelectionTracker<K>() {

    override val selection = Selection<K>()
    private val observers = ArrayList<SelectionObserver<K>>()

    override fun addObserver(observer: SelectionObserver<K>) {
        observers.add(observer)
    }

    override fun hasSelection(): Boolean = !selection.isEmpty()

    override fun isSelected(key: K?): Boolean = selection.contains(key)

    override fun select(key: K): Boolean {
        if (selection.contains(key) || !predicate.canSetStateForKey(key, true)) return false
        if (!predicate.canSelectMultiple() && hasSelection()) clearItems()
        selection.keys.add(key)
        observers.toList().forEach { it.onItemStateChanged(key, true) }
        notifySelectionChanged()
        return true
    }

    override fun deselect(key: K): Boolean {
        if (!selection.contains(key) || !predicate.canSetStateForKey(key, false)) return false
        selection.keys.remove(key)
        observers.toList().forEach { it.onItemStateChanged(key, false) }
        notifySelectionChanged()
        return true
    }

    override fun setItemsSelected(keys: Iterable<K>, selected: Boolean): Boolean {
        var changed = false
        for (key in keys) {
            changed = (if (selected) select(key) else deselect(key)) || changed
        }
        return changed
    }

    override fun clearSelection(): Boolean {
        if (!hasSelection()) return false
        clearItems()
        notifySelectionChanged()
        return true
    }

    fun toggle(key: K) {
        if (isSelected(key)) deselect(key) else select(key)
    }

    private fun clearItems() {
        val removed = selection.keys.toList()
        selection.keys.clear()
        removed.forEach { key -> observers.toList().forEach { it.onItemStateChanged(key, false) } }
    }

    /** After the adapter's data changed: keys without an item any more leave the selection. */
    fun onDataSetChanged() {
        val gone = selection.keys.filter { keyProvider.getPosition(it) == RecyclerView.NO_POSITION }
        if (gone.isEmpty()) return
        selection.keys.removeAll(gone.toSet())
        gone.forEach { key -> observers.toList().forEach { it.onItemStateChanged(key, false) } }
        observers.toList().forEach { it.onSelectionRefresh() }
        notifySelectionChanged()
    }

    private fun notifySelectionChanged() {
        observers.toList().forEach { it.onSelectionChanged() }
    }
}

/** Long press selects the item under the finger; while a selection exists a tap toggles the item under it. */
internal class TouchHandler<K>(
    recyclerView: RecyclerView,
    private val detailsLookup: ItemDetailsLookup<K>,
    private val tracker: DefaultSelectionTracker<K>,
) : RecyclerView.SimpleOnItemTouchListener() {

    private var tapped = false

    private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            tapped = false
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            tapped = true
            return false
        }

        override fun onLongPress(e: MotionEvent) {
            val key = detailsLookup.getItemDetails(e)?.getSelectionKey() ?: return
            recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
            tracker.select(key)
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        if (e.actionMasked == MotionEvent.ACTION_UP && tapped && tracker.hasSelection()) {
            tapped = false
            val key = detailsLookup.getItemDetails(e)?.getSelectionKey() ?: return false
            tracker.toggle(key)
            // The tap belongs to the selection: the item itself gets a cancel instead of a click.
            return true
        }
        return false
    }
}
