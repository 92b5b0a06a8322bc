package podcast

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.search.ItemDiffCallbacks
import app.ui.binding.SingleTextBinding
import nl.nrc.audio.R

class EmptyStateAdapter : ListAdapter<Any, EmptyViewHolder>(ItemDiffCallbacks) {
    override fun onBindViewHolder(holder: EmptyViewHolder, position: Int) {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_podcast_no_result, parent, false)
        return EmptyViewHolder(SingleTextBinding.bind(view))
    }
}
