package nl.selsaren.galnolia.ui.episode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.feed.RelatedEpisode
import app.util.formatPretty
import episode.NoOpIntHandler
import episode.RelatedItemClickListener
import extension.loadImage
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.ViewRelatedItemBinding

/** A related episode under the episode screen: its image, title and duration; a tap opens it, "more" its options. */
class RelatedItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding: ViewRelatedItemBinding

    /**
     * Setting null leaves the previous image, title and duration on screen. Only a non-null
     * episode rebinds.
     */
    var relatedEpisode: RelatedEpisode? = null
        set(value) {
            field = value
            if (value != null) {
                binding.image.loadImage(value.imageUrl)
                binding.title.text = value.title
                binding.duration.text = value.audio.duration.formatPretty(context)
            }
        }

    /** Called with the episode's id on a tap. */
    var onClick: (Int) -> Unit = NoOpIntHandler

    /** Called with the episode's id on "more". */
    var onOptionsClick: (Int) -> Unit = NoOpIntHandler

    init {
        // Inflated with this view as parent, so bind(this) finds the layout's views among its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_related_item, this)
        binding = ViewRelatedItemBinding.bind(this)
        binding.root.setOnClickListener(RelatedItemClickListener(this, 0))
        // The second argument tells the two targets apart: 0 for the row and FLAGS + 1, which is
        // 1, for "more".
        binding.optionsButton.setOnClickListener(RelatedItemClickListener(this, FLAGS + 1))
    }

    companion object {
        const val FLAGS = 0
    }
}
