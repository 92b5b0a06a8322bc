/*
 * Paging footer and header adapter that shows a spinner while loading, a retry button after an
 * error and neither when not loading. Each created holder gets the retry callback, and every state
 * uses the item_loader view type.
 */
package ui.loader

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import nl.nrc.audio.R

class LoaderStateAdapter(
    val retryCallback: () -> Unit
) : LoadStateAdapter<LoaderViewHolder>() {

    override fun onBindViewHolder(
        holder: LoaderViewHolder,
        loadState: LoadState
    ) {
        holder.binding.progressBar.isVisible = loadState == LoadState.Loading
        holder.binding.retryButton.isVisible = loadState is LoadState.Error
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ) = LoaderViewHolder.create(parent, retryCallback)

    override fun getStateViewType(loadState: LoadState): Int = R.layout.item_loader
}
