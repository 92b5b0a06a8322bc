/*
 * Holder for the loader row that wires its retry button to the callback once, at construction, so
 * rebinding adds no listeners. The factory inflates the binding against the parent without
 * attaching it, leaving attachment to the RecyclerView.
 */
package ui.loader

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nl.selsaren.galnolia.databinding.ItemLoaderBinding

class LoaderViewHolder(
    val binding: ItemLoaderBinding,
    val retryCallback: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.retryButton.setOnClickListener {
            retryCallback()
        }
    }

    companion object {
        const val viewType = 0
        fun create(parent: ViewGroup, retry: () -> Unit): LoaderViewHolder {
            return LoaderViewHolder(
                ItemLoaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                retry
            )
        }
    }
}
