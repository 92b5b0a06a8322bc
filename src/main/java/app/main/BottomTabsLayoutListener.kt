/*
 * Runs once, after the view it is attached to first lays out, and builds a help target for each
 * bottom navigation item view, using that item's link at the same index. The targets go to a new
 * HowToFragment as a parcelable list, and the view model is then told the how-to was shown.
 */
package app.main

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.fragment.app.FragmentContainerView

import app.feed.ContentItem
import app.feed.Screen

import audio.mapping.createTabHelpTarget

import com.google.android.material.bottomnavigation.BottomNavigationView

import howto.HowToFragment

import nl.selsaren.galnolia.ui.main.MainActivity

class BottomTabsLayoutListener(
    val activity: MainActivity,
    val tabs: List<ContentItem.Link>,
    val filterEnabled: Boolean
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Detaching first makes this run only once, even though later layouts would call it again.
        view.removeOnLayoutChangeListener(this)

        // The first child of the BottomNavigationView is taken as the group holding the item
        // views; if it is missing, the target list is empty.
        val bottomViewGroup = (activity.binding.bottomNavigation as BottomNavigationView).children.firstOrNull() as? ViewGroup
        val bottomOffset = (activity.binding.fragmentContainer as FragmentContainerView).paddingTop

        // Item view idx reads tabs[idx], so tabs needs an entry for every item view.
        val targets = (bottomViewGroup?.children?.toList().orEmpty()).mapIndexedNotNull { idx, tab ->
            val link = tabs[idx]
            val help = link.helpText
            val assetName = tabIcon(tabs[idx].assetName)
            val screen = (link.innerObject as? Screen)?.name
            // With the filter on, only these two screens still get a help target
            val showHelpForTab = !(filterEnabled && screen != "mijn_audio" && screen != "ontdekken")
            // Tabs with empty help text, or filtered out above, yield null and are dropped by
            // mapIndexedNotNull.
            if (help.isNotEmpty() && showHelpForTab) {
                createTabHelpTarget(tab, bottomOffset, help, assetName)
            } else null
        }

        val bundle = Bundle().apply {
            // putParcelableArrayList takes an ArrayList, so the list is copied into one.
            putParcelableArrayList("EXTRA_CONFIGS", ArrayList(targets))
        }
        activity.addFragment(HowToFragment().apply { arguments = bundle })

        activity.viewModel.howToShown()
    }

}
