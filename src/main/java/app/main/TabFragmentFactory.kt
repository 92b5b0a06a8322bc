/*
 * Gives the Navigator one root fragment per tab link. Each link is mapped first by its MainTab
 * type, and if that does not match, by its entity kind; entity-based roots get the link's entityId
 * or block meta.
 */
package app.main

import androidx.fragment.app.Fragment

import app.core.MainTab
import app.download.ui.DownloadOverviewFragment
import app.events.BlockDetailsFragment
import app.feed.ContentItem
import app.playlist2.PlaylistFragment
import app.search.SearchFragment
import app.ui.bindings.ScreenFragment

import audio.mapping.toBlockMeta
import audio.mapping.toListType

import episode.EpisodeDetailsFragment

import navigation.Navigator

import nl.selsaren.galnolia.data.local.ContentKind
import nl.selsaren.galnolia.ui.episode.QueueBehaviour
import nl.selsaren.galnolia.ui.main.MainActivity

import podcast.PodcastOverviewFragment

class TabFragmentFactory(val tabs: List<ContentItem.Link>, val activity: MainActivity) : Navigator.RootFragmentListener {

    /**
     * Valid positions for getRootFragment are 0 until tabs.size.
     */
    override fun rootFragmentCount() = tabs.size

    override fun getRootFragment(position: Int): Fragment {
        val itemAtPosition = tabs[position]
        // Any result other than the three MainTab values, null included, falls through to the
        // entity-kind branch.
        return when (itemAtPosition.toListType()) {
            MainTab.PLAYLIST -> PlaylistFragment()
            MainTab.DOWNLOADS -> DownloadOverviewFragment()
            MainTab.SEARCH -> SearchFragment()
            else -> {
                when (itemAtPosition.entityType) {
                    ContentKind.PODCAST -> PodcastOverviewFragment.newInstance(itemAtPosition.entityId)
                    // A tab's episode uses the shared-link queue behaviour.
                    ContentKind.EPISODE -> EpisodeDetailsFragment.newInstance(
                        itemAtPosition.entityId,
                        QueueBehaviour.SHARED_LINK_EPISODE_QUEUE
                    )
                    ContentKind.SCREEN -> ScreenFragment.newInstance(itemAtPosition.entityId)
                    // Block tabs need the link's full block meta, not just its id.
                    ContentKind.BLOCK -> BlockDetailsFragment.newInstance(itemAtPosition.toBlockMeta())
                    ContentKind.PLAYLIST -> PlaylistFragment()
                    // Unknown kinds fall back to a generic screen built from the entity id.
                    ContentKind.UNKNOWN -> ScreenFragment.newInstance(itemAtPosition.entityId)
                }
            }
        }
    }
}
