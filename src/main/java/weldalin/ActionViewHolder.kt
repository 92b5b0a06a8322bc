package weldalin

import androidx.recyclerview.widget.RecyclerView
import app.blocks.DialogCloseListener
import dialog.AlertDialogBinding
import app.feed.ContentItem

class ActionViewHolder(val binding: AlertDialogBinding) : RecyclerView.ViewHolder(binding.root) {

    var onClickHandler: (ContentItem) -> Unit = NoOpClickListener

    var boundItem: ContentItem.Link? = null

    object NoOpClickListener : (ContentItem) -> Unit {
        override fun invoke(p1: ContentItem) {
        }
    }

    init {
        binding.button.setOnClickListener(DialogCloseListener(this))
    }

    companion object {
        const val ITEM_TYPE = 0
    }
}
