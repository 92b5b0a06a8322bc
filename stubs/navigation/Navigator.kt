// Stands in for FragNav's controller (com.ncapdevi:frag-nav, FragNavController), which is not served: one stack of
// fragments per bottom tab in one container, with the members the app calls. The stacks are real fragments in the
// fragment manager (the tab's top one attached, the ones under it and the other tabs' detached), named by tag, and
// are kept in the saved state.
package navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class Navigator(private val fragmentManager: FragmentManager, @IdRes private val containerId: Int) {

    /** Gives the root fragment of each tab. */
    interface RootFragmentListener {
        fun rootFragmentCount(): Int
        fun getRootFragment(position: Int): Fragment
    }

    /** Told of each push or pop in a tab, and of each switch of tab. */
    interface TransactionListener {
        fun onTabTransaction(fragment: Fragment?, index: Int)
        fun onFragmentTransaction(fragment: Fragment?, transactionType: TransactionType?)
    }

    enum class TransactionType { PUSH, POP, REPLACE }

    var rootFragmentListener: RootFragmentListener? = null
    var transactionListener: TransactionListener? = null

    private val stacks = mutableListOf<ArrayList<String>>()
    private var tagCount = 0

    var currentStackIndex = 0
        private set

    val currentFrag: Fragment?
        get() = stacks.getOrNull(currentStackIndex)?.lastOrNull()?.let { fragmentManager.findFragmentByTag(it) }

    val currentDialogFrag: DialogFragment?
        get() = fragmentManager.findFragmentByTag(DIALOG_TAG) as? DialogFragment

    /** Sets up the tabs' stacks (or takes them back from [savedInstanceState]) and shows tab [index]. */
    fun initialize(index: Int = 0, savedInstanceState: Bundle? = null) {
        stacks.clear()
        val saved = savedInstanceState?.getBundle(STATE)
        if (saved != null) {
            tagCount = saved.getInt(STATE_COUNT)
            currentStackIndex = saved.getInt(STATE_INDEX)
            repeat(saved.getInt(STATE_SIZE)) { stacks.add(saved.getStringArrayList("$STATE_STACK$it") ?: ArrayList()) }
            transactionListener?.onTabTransaction(currentFrag, currentStackIndex)
            return
        }
        val count = rootFragmentListener?.rootFragmentCount() ?: 0
        repeat(count.coerceAtLeast(1)) { stacks.add(ArrayList()) }
        currentStackIndex = index.coerceIn(0, stacks.lastIndex)
        val transaction = fragmentManager.beginTransaction()
        // Leftovers of an earlier set of tabs go
        fragmentManager.fragments.filter { it.tag?.startsWith(TAG_PREFIX) == true }.forEach { transaction.remove(it) }
        val root = rootFragment(currentStackIndex)
        if (root != null) {
            transaction.add(containerId, root, push(currentStackIndex))
        }
        transaction.commitNowAllowingStateLoss()
        transactionListener?.onTabTransaction(root, currentStackIndex)
    }

    /** Shows tab [index] with the stack it had. */
    fun selectTab(index: Int) {
        if (index !in stacks.indices || index == currentStackIndex) return
        val transaction = fragmentManager.beginTransaction()
        currentFrag?.let { transaction.detach(it) }
        currentStackIndex = index
        var shown = currentFrag
        if (shown != null) {
            transaction.attach(shown)
        } else {
            shown = rootFragment(index)
            if (shown != null) transaction.add(containerId, shown, push(index))
        }
        transaction.commitNowAllowingStateLoss()
        transactionListener?.onTabTransaction(shown, index)
    }

    /** Puts [fragment] on top of the current tab's stack. */
    fun pushFragment(fragment: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        currentFrag?.let { transaction.detach(it) }
        transaction.add(containerId, fragment, push(currentStackIndex))
        transaction.commitNowAllowingStateLoss()
        transactionListener?.onFragmentTransaction(fragment, TransactionType.PUSH)
    }

    /** Takes the top fragment off the current tab's stack; false at the tab's root. */
    fun popFragment(): Boolean {
        if (isRootFragment()) return false
        val stack = stacks[currentStackIndex]
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.findFragmentByTag(stack.removeAt(stack.lastIndex))?.let { transaction.remove(it) }
        val shown = currentFrag
        shown?.let { transaction.attach(it) }
        transaction.commitNowAllowingStateLoss()
        transactionListener?.onFragmentTransaction(shown, TransactionType.POP)
        return true
    }

    /** Pops the current tab's stack down to its root. */
    fun clearStack() {
        while (popFragment()) Unit
    }

    fun isRootFragment(): Boolean = (stacks.getOrNull(currentStackIndex)?.size ?: 0) <= 1

    /** Shows [dialogFragment] above the tabs, in place of a dialog shown before. */
    fun showDialogFragment(dialogFragment: DialogFragment) {
        clearDialogFragment()
        dialogFragment.show(fragmentManager, DIALOG_TAG)
    }

    fun clearDialogFragment() {
        currentDialogFrag?.dismiss()
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBundle(STATE, Bundle().apply {
            putInt(STATE_COUNT, tagCount)
            putInt(STATE_INDEX, currentStackIndex)
            putInt(STATE_SIZE, stacks.size)
            stacks.forEachIndexed { i, stack -> putStringArrayList("$STATE_STACK$i", stack) }
        })
    }

    private fun rootFragment(index: Int): Fragment? =
        rootFragmentListener?.takeIf { index < it.rootFragmentCount() }?.getRootFragment(index)

    private fun push(index: Int): String = "$TAG_PREFIX$index-${tagCount++}".also { stacks[index].add(it) }

    companion object {
        private const val TAG_PREFIX = "navigator-tab-"
        private const val DIALOG_TAG = "navigator-dialog"
        private const val STATE = "navigator"
        private const val STATE_COUNT = "count"
        private const val STATE_INDEX = "index"
        private const val STATE_SIZE = "size"
        private const val STATE_STACK = "stack"
    }
}
