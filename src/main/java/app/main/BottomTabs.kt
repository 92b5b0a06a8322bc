/*
 * Bundles the bottom tab links with two flags for the initial and latest how-to.
 */
package app.main

import app.feed.StatefulItem

data class BottomTabs(
    val tabs: List<StatefulItem.StatefulLink>,
    val hasShownInitialHowTo: Boolean,
    val hasShownLatestHowTo: Boolean
)
