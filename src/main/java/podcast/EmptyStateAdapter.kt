/*
 * Supplies the empty-state list: every row inflates the no-result layout and binds no data, so the
 * submitted list only decides how many placeholder rows appear.
 */
package podcast

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.SingleTextBinding
import nl.nrc.audio.R

class EmptyStateAdapter : ListAdapter<Any, EmptyViewHolder>(EmptyStateDiff) {
    /**
     * Left empty, so each row shows the inflated layout unchanged.
     */
    override fun onBindViewHolder(holder: EmptyViewHolder, position: Int) {}
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_podcast_no_result, parent, false)
        return EmptyViewHolder(SingleTextBinding.bind(view))
    }
}

/** The placeholder row of the empty state: equal values are the same row. */
private object EmptyStateDiff : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
