package weldalin

import androidx.recyclerview.widget.DiffUtil
import diff.ContentDiff
import nl.selsaren.galnolia.data.local.LayoutItem

object TileDiffCallbacks {

    val diffCallback = object : DiffUtil.ItemCallback<LayoutItem.WeldaLinItem.WeldaLinPayload>() {
        override fun areItemsTheSame(oldItem: LayoutItem.WeldaLinItem.WeldaLinPayload, newItem: LayoutItem.WeldaLinItem.WeldaLinPayload): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: LayoutItem.WeldaLinItem.WeldaLinPayload, newItem: LayoutItem.WeldaLinItem.WeldaLinPayload): Boolean = oldItem == newItem

        override fun getChangePayload(oldItem: LayoutItem.WeldaLinItem.WeldaLinPayload, newItem: LayoutItem.WeldaLinItem.WeldaLinPayload): Any? {
            val old = oldItem.podcast ?: return null
            val new = newItem.podcast ?: return null
            return ContentDiff.changePayload(old, new)
        }
    }

}
