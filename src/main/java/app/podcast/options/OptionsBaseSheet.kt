/*
 * Base for bottom sheets that list option rows in groups, with an optional header showing an
 * image, a title and a subtitle. Subclasses supply the groups, handle clicks and bind state.
 * onViewCreated rebuilds the group container from getOptionGroups and records each row in
 * optionViewMap under its option's key. It then calls bindOptions so subclasses can look rows up
 * there. onCreateDialog attaches DialogShowListener so the sheet opens expanded.
 */
package app.podcast.options

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import extension.loadImage
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentOptionsBaseBinding
import nl.selsaren.galnolia.ui.option.OptionRowView
import nl.selsaren.galnolia.util.autoCleared

abstract class OptionsBaseSheet(private val hideInfoLayout: Boolean = false) : BottomSheetDialogFragment() {
    /**
     * Built lazily from requireView(), so reading it before the view exists throws, and so does
     * every method that uses it.
     */
    private val binding: FragmentOptionsBaseBinding by autoCleared { FragmentOptionsBaseBinding.bind(requireView()) }
    abstract fun getOptionGroups(): List<OptionGroup>
    abstract fun onOptionClicked(option: Option)
    abstract fun bindOptions()
    /**
     * Because keys are class names, two options of the same class share a key and the later row
     * replaces the earlier one.
     */
    val optionViewMap: MutableMap<String, OptionRowView> by autoCleared {
        mutableMapOf()
    }
    private val spacingPx by lazy {
        requireContext().resources.getDimensionPixelSize(R.dimen.spacing_default)
    }

    /**
     * Uses the runtime class name, so every instance of one option class gets the same key.
     */
    val Option.key: String
        @JvmName("optionKey") get() = javaClass.name

    /**
     * Fills the header views; it has an effect only while the header is visible, and
     * hideInfoLayout hides it.
     */
    fun showInfo(imageUrl: String?, title: CharSequence, subtitle: String) {
        binding.infoLayout.apply {
            image.loadImage(imageUrl)
            titleView.text = title
            subtitleView.text = subtitle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_options_base, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.infoLayout.root.isVisible = !hideInfoLayout
        binding.divider.isVisible = !hideInfoLayout

        binding.optionGroupContainer.removeAllViews()

        getOptionGroups().forEach { group ->
            val containerView = LinearLayout(ContextThemeWrapper(requireContext(), R.style.Widget_App_OptionItemContainerView))
            group.options.forEach { option ->
                val optionView = OptionRowView(requireContext()).apply {
                    setOption(option)
                    setOnOptionClicked {
                        // Checkboxless options close the sheet before the click is passed on,
                        // while all other options leave it open.
                        if (it is CheckboxlessOption) {
                            this@OptionsBaseSheet.dismiss()
                        }
                        onOptionClicked(it)
                    }
                }
                containerView.addView(optionView)
                optionViewMap[option.key] = optionView
            }
            // Each group adds, in order, an optional title, its row container and a
            // spacing_default-high Space, so a spacer also follows the last group.
            if (group.titleResId != null) {
                binding.optionGroupContainer.addView(
                    (LayoutInflater.from(requireContext()).inflate(
                        R.layout.layout_option_group_title,
                        binding.root, false
                    ) as TextView)
                        .apply { text = requireContext().getString(group.titleResId) })
            }
            binding.optionGroupContainer.addView(containerView)
            binding.optionGroupContainer.addView(Space(requireContext()).apply {
                minimumHeight = spacingPx
            })
        }
        // Runs after every row is in optionViewMap, so subclasses can find rows by key here.
        bindOptions()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        bottomSheetDialog.setOnShowListener(DialogShowListener(bottomSheetDialog))
        return bottomSheetDialog
    }
}
