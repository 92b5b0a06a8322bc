/*
 * Renders BlockInfo rows in a single header layout, choosing one of three presentations per item
 * from item.toBlockView(). Every position reports the same view type, so onCreateViewHolder always
 * builds the same holder and any holder may be rebound to any presentation. bindItem first copies
 * the item and the adapter's click callback into the holder, then sets styles, text and visibility
 * for the title, description, image and "more" views. BlockItemDiff decides which rows changed
 * when a new list is submitted.
 */
package app.blocks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.ListAdapter
import extension.loadImage
import extension.setHtmlText
import nl.nrc.audio.R
import app.feed.BlockInfo
import app.feed.BlockView
import nl.selsaren.galnolia.databinding.BlockItemHeaderBinding

class BlockAdapter(
  var onItemClicked: ((BlockInfo) -> Unit)? = null
) : ListAdapter<BlockInfo, BlockViewHolder>(BlockItemDiff.ITEM_CALLBACK) {

  /**
   * The layout resource id doubles as the only view type, so all three presentations share one
   * holder pool.
   */
  override fun getItemViewType(position: Int) = R.layout.block_item_header

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createHeaderViewHolder(parent)

  override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
    // bindItem does not read payloads, so every bind redraws the whole row.
    bindItem(holder, getItem(position), payloads = emptyList())
  }

  fun createHeaderViewHolder(parent: ViewGroup): BlockViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val view = inflater.inflate(R.layout.block_item_header, parent, false)
    val binding = BlockItemHeaderBinding.bind(view)
    return BlockViewHolder(binding)
  }

  fun bindItem(
    viewHolder: BlockViewHolder,
    item: BlockInfo,
    payloads: List<Any>
  ) {
    // The callback is copied at bind time, so assigning a new onItemClicked on the adapter reaches
    // a holder only when it is next bound.
    with(viewHolder) {
      this.item = item
      onItemClicked = this@BlockAdapter.onItemClicked
    }

    val blockView = item.toBlockView()
    // A row is clickable only when a callback exists and the block view allows clicks; for
    // example, with a null callback, a Detailed block hides moreRich and leaves container
    // unclickable.
    val isClickable = onItemClicked != null && blockView.isClickable

    // Each branch sets the visibility of every optional view, because a recycled holder may still
    // show what a different presentation left behind.
    with(viewHolder.binding) {
      when (blockView) {
        is BlockView.NameOnly -> {
          val context = root.context
          val drawableClick = ContextCompat.getDrawable(context, R.drawable.ic_chevron_right)
          TextViewCompat.setTextAppearance(title, R.style.LargeTitle2)
          title.text = item.name
          // The Detailed branch turns all caps on, so it is turned off again here.
          title.isAllCaps = false
          descriptionRich.visibility = View.GONE
          image.visibility = View.GONE
          topRich.visibility = View.GONE
          more.text = context.getString(R.string.more)
          // Relative bounds place the chevron at the end edge, which flips in right-to-left
          // layouts.
          more.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableClick, null)
          more.isVisible = isClickable
          moreRich.visibility = View.GONE
        }

        is BlockView.Detailed -> {
          TextViewCompat.setTextAppearance(title, R.style.Headline)
          title.setHtmlText(item.title)
          title.isAllCaps = true
          descriptionRich.setHtmlText(item.description)
          // The text is still set when the description is empty; only the view is hidden.
          descriptionRich.isVisible = item.description.isNotEmpty()

          image.loadImage(item.imageUrl)
          // An empty imageUrl hides the image view after loadImage has been called.
          image.isVisible = item.imageUrl.isNotEmpty()
          topRich.visibility = View.VISIBLE
          more.visibility = View.GONE
          moreRich.isVisible = isClickable
        }

        is BlockView.Tiles -> {
          TextViewCompat.setTextAppearance(title, R.style.LargeTitle2)
          title.text = item.name
          descriptionRich.visibility = View.GONE
          image.visibility = View.GONE
          topRich.visibility = View.GONE
          more.text = root.context.getString(R.string.options)
          // Removes a chevron that a NameOnly bind may have left on this recycled view.
          more.setCompoundDrawables(null, null, null, null)
          more.isVisible = isClickable
          moreRich.visibility = View.GONE
        }
      }
      // container is the view whose click listener BlockViewHolder installs.
      container.isClickable = isClickable
    }
  }
}
