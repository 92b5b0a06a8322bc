/*
 * Row holder that turns a DualListBinding's secondaryList into a fixed-size horizontal list backed
 * by one CarouselAdapter. That adapter is created lazily by CarouselAdapterFactory when init first
 * reads it.
 */
package ui.carousel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DualListBinding

internal class CarouselListViewHolder(
	dualListBinding: DualListBinding
) : RecyclerView.ViewHolder(dualListBinding.root) {

	val adapter: CarouselAdapter by lazy(CarouselAdapterFactory)

	init {

		dualListBinding.secondaryList.apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(
				dualListBinding.root.context,
				LinearLayoutManager.HORIZONTAL,
				false
			)
			adapter = this@CarouselListViewHolder.adapter
		}
	}
}
