/*
 * Checks that a value declared with autoCleared in a fragment belongs to one view of that
 * fragment. Reading it twice while the view exists gives the same object. After a detach and
 * attach, which destroys the view and builds a new one, a different object is returned.
 */
package nl.selsaren.galnolia.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoClearedValueTest {
    /**
     * The view is a bare FrameLayout so the fragment has a view lifecycle, and each call of the
     * factory makes a new Any, so instances can only be told apart by identity.
     */
    class ViewFragment : Fragment() {
        val value by autoCleared { Any() }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(requireContext())
    }

    @Test
    fun `a value lives as long as the fragment's view`() {
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val fragment = ViewFragment()
        // commitNow runs the transaction synchronously, so the view exists before value is first
        // read.
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val first = fragment.value
        assertSame(first, fragment.value)

        // Detaching destroys the fragment's view but keeps the fragment, and attaching creates a
        // new view, so the value must be rebuilt for it.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()

        assertNotSame(first, fragment.value)
    }
}
