/*
 * Lets DiffUtil compare small-tile payloads: items match by podcastId, contents by equality, and
 * change payloads are computed from the stateful podcasts.
 */
package weldalin

import androidx.recyclerview.widget.DiffUtil
import diff.StatefulItemDiff
import nl.selsaren.galnolia.data.local.LayoutItem

object TileDiffCallbacks {

    val diffCallback = object : DiffUtil.ItemCallback<LayoutItem.WeldaLinItem.WeldaLinPayload>() {
        override fun areItemsTheSame(oldItem: LayoutItem.WeldaLinItem.WeldaLinPayload, newItem: LayoutItem.WeldaLinItem.WeldaLinPayload): Boolean = oldItem.podcastId == newItem.podcastId

        override fun areContentsTheSame(oldItem: LayoutItem.WeldaLinItem.WeldaLinPayload, newItem: LayoutItem.WeldaLinItem.WeldaLinPayload): Boolean = oldItem == newItem

        // If either side has no stateful podcast, null is returned, so DiffUtil reports no payload
        // and the row is rebound in full.
        override fun getChangePayload(oldItem: LayoutItem.WeldaLinItem.WeldaLinPayload, newItem: LayoutItem.WeldaLinItem.WeldaLinPayload): Any? {
            val old = oldItem.statefulPodcast ?: return null
            val new = newItem.statefulPodcast ?: return null
            return StatefulItemDiff.getChangePayload(old, new)
        }
    }

}
