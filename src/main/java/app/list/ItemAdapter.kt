/*
 * Feeds a RecyclerView list of LayoutItem rows, diffing updates with ItemDiffCallbacks and handing
 * view-type lookup, holder creation and binding to a lazily built DelegateManager. The constructor
 * callbacks are not stored as fields; the delegates capture them when the manager is first
 * touched. A full bind goes through the payload overload with an empty list, so the delegates see
 * one bind path.
 */
package app.list

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.feed.BlockInfo
import app.feed.ContentItem
import app.feed.StatefulItem
import app.player.PlayerAction
import delegate.DelegateManager
import nl.selsaren.galnolia.data.local.LayoutItem
import playlist.PlaylistChange
import weldalin.MultiTypeAdapter

class ItemAdapter(
        onBlockClicked: (BlockInfo) -> Unit,
        onContentClicked: (ContentItem) -> Unit,
        onContentAction: (ContentItem) -> Unit,
        onIndexClicked: (Int) -> Unit,
        onIndexAction: (Int) -> Unit,
        onEpisodeAction: (StatefulItem.StatefulEpisode, PlayerAction) -> Unit
) : ListAdapter<LayoutItem, RecyclerView.ViewHolder>(ItemDiffCallbacks.DIFF_CALLBACK) {

    /**
     * Built on first access, which is normally the first getItemViewType call.
     */
    val delegates: DelegateManager by lazy {
        DelegateManager(
                ItemDelegate(onBlockClicked),
                MultiTypeAdapter(onContentClicked, onContentAction, onIndexClicked, 6),
                MultiTypeAdapter(onContentClicked, onContentAction, 4),
                MultiTypeAdapter(onContentClicked, onContentAction, 8),
                MultiTypeAdapter(onContentClicked),
                MultiTypeAdapter(onContentClicked, onContentAction, onIndexClicked, 1),
                MultiTypeAdapter(onContentClicked, onContentAction, 7),
                MultiTypeAdapter(onContentClicked, onContentAction, 5),
                MultiTypeAdapter(onContentClicked, onContentAction, onIndexAction, onEpisodeAction),
                MultiTypeAdapter(onContentClicked, onContentAction, 0)
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Maps the row's own viewType through the manager to the int RecyclerView uses, and
        // onCreateViewHolder receives that int back.
        return delegates.getItemViewType(getItem(position).viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty payload list asks for a full rebind.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Every payload is cast to PlaylistChange, so any other payload object posted to this
        // adapter throws ClassCastException here.
        delegates.onBindViewHolder(holder, getItem(position), payloads.map { it as PlaylistChange })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegates.onCreateViewHolder(parent, viewType)
    }
}
