/*
 * Sets up a view holder whose nested list scrolls horizontally, snaps to items and shows its own
 * CarouselAdapter.
 */
package app.carousel2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DualListBinding

class CarouselViewHolder2(binding: DualListBinding) : RecyclerView.ViewHolder(binding.root) {
    val adapter by lazy { CarouselAdapter() }

    init {
        binding.secondaryList.apply {
            layoutManager =
                LinearLayoutManager(context, (RecyclerView.HORIZONTAL), false)
            LinearSnapHelper().attachToRecyclerView(this)
            // Qualified because adapter alone inside apply names the list's own property.
            adapter = this@CarouselViewHolder2.adapter
        }
    }
}
