package app.playlist2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.ListAdapter
import com.google.android.material.radiobutton.MaterialRadioButton
import app.feed.PlaylistItem
import androidx.viewbinding.ViewBindings
import nl.nrc.audio.R

/**
 * Adapter for the playlist items.
 */
internal class PlaylistAdapter2(
    private val onPlaylistClicked: (PlaylistItem) -> Unit,
    private val onPlaylistOptionsClicked: (PlaylistItem) -> Unit,
) : ListAdapter<PlaylistItem, PlaylistViewHolder>(PlaylistDiffCallbacks.ITEM_CALLBACK) {

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val item = getItem(position)
        holder.item = item
        holder.onItemClick = onPlaylistClicked
        holder.onItemLongClick = onPlaylistOptionsClicked

        with(holder.binding) {
            name.text = item.a.b
            selectButton.isChecked = item.b
            more.isGone = item.a.c
        }
    }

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
                        binding = AlertDialogBinding(
                            rootView = view as LinearLayout,
                            more = more,
                            name = name,
                            selectButton = selectButton,
                        )
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
