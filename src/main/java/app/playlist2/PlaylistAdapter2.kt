/*
 * Shows playlist items in a RecyclerView that diffs them with PlaylistDiffCallbacks.ITEM_CALLBACK.
 * Each row shows its title and a checked or unchecked radio button, and hides the options icon for
 * read-only playlists. The two click callbacks passed to the constructor are handed to every
 * holder when it is bound.
 */
package app.playlist2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.ListAdapter
import com.google.android.material.radiobutton.MaterialRadioButton
import app.feed.PlaylistItem
import androidx.viewbinding.ViewBindings
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.ItemPlaylistOverviewBinding

/**
 * Adapter for the playlist items.
 */
internal class PlaylistAdapter2(
    private val onPlaylistClicked: (PlaylistItem) -> Unit,
    private val onPlaylistOptionsClicked: (PlaylistItem) -> Unit,
) : ListAdapter<PlaylistItem, PlaylistViewHolder>(PlaylistDiffCallbacks.ITEM_CALLBACK) {

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val item = getItem(position)
        // Item and callbacks are set again on every bind, because a recycled holder still carries
        // the previous row's item.
        holder.item = item
        holder.onItemClick = onPlaylistClicked
        holder.onItemLongClick = onPlaylistOptionsClicked

        with(holder.binding) {
            name.text = item.playlist.title
            selectButton.isChecked = item.selected
            // isGone sets the view to GONE, so a read-only playlist's options icon also frees its
            // space.
            more.isGone = item.playlist.isReadOnly
        }
    }

    /**
     * The three views the binding needs are looked up one after another. Checking stops at the
     * first missing view, so the error names it: if the name view is absent, missingId is
     * R.id.name when the throw runs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_playlist_overview, parent, false)
        // Tracks the view that is looked up, so a missing one can be reported.
        var missingId = R.id.more
        val more = ViewBindings.findChildViewById<ImageView>(view, R.id.more)
        if (more != null) {
            missingId = R.id.name
            val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
            if (name != null) {
                missingId = R.id.selectButton
                val selectButton = ViewBindings.findChildViewById<MaterialRadioButton>(view, R.id.selectButton)
                if (selectButton != null) {
                    return PlaylistViewHolder(
                        binding = ItemPlaylistOverviewBinding.bind(view)
                    )
                }
            }
        }
        // Reached only when one of the lookups returned null. getResourceName gives the full
        // package:type/entry name of the view's ID for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
