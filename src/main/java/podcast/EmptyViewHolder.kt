/*
 * Holds the inflated single-text view of an empty-state row and adds nothing.
 */
package podcast

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding

class EmptyViewHolder(binding: SingleTextBinding) : RecyclerView.ViewHolder(binding.root) {}
