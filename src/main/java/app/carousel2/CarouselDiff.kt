/*
 * Diff rules for CarouselItem lists: two items are the same entry when their ids match, and they
 * need a rebind when they are not equal by ==.
 */
package app.carousel2

import androidx.recyclerview.widget.DiffUtil
import nl.selsaren.galnolia.data.local.LayoutItem.CarouselItem

object CarouselDiff {

    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CarouselItem>() {

        override fun areItemsTheSame(oldItem: CarouselItem, newItem: CarouselItem): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: CarouselItem, newItem: CarouselItem): Boolean =
            oldItem == newItem
    }
}
