/*
 * Shows a UiMessage. A dialog message reaches this DialogFragment through its arguments, and
 * onViewCreated fills the title and text from it. A toast message goes straight to a Toast, and no
 * fragment is made.
 */
package alertdialog

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.blocks.DialogCloseListener
import app.common.UiMessage
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentAlertDialogBinding

/** A message in a dialog: its title and text from a [UiMessage.Dialog], closed by its button. */
class AlertDialogFragment : DialogFragment(R.layout.fragment_alert_dialog) {

    /**
     * Read on first use from the arguments that newInstance sets. A fragment created any other way
     * fails here.
     */
    private val message: UiMessage.Dialog by lazy { requireArguments().getParcelable<UiMessage.Dialog>(EXTRA_MESSAGE)!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentAlertDialogBinding.bind(view)
        // Literal text wins over the resource id. With neither, the title is null and hidden.
        val title = message.title ?: message.titleResId?.let { getString(it) }
        binding.title.text = title
        binding.title.isVisible = title != null
        binding.message.text = message.message ?: message.messageResId?.let { getString(it) }
        binding.okButton.setOnClickListener(DialogCloseListener(this))
    }

    companion object {
        private const val EXTRA_MESSAGE = "EXTRA_MESSAGE"

        fun newInstance(message: UiMessage.Dialog) = AlertDialogFragment().apply {
            arguments = bundleOf(EXTRA_MESSAGE to message)
        }

        /** Shows [message] over [activity]: a dialog in a dialog, a toast in a toast. */
        fun show(activity: FragmentActivity, message: UiMessage) {
            // A Toast2 carries only a resource id and is shown for the short duration.
            when (message) {
                is UiMessage.Dialog -> newInstance(message).show(activity.supportFragmentManager, null)
                is UiMessage.Toast2 -> Toast.makeText(activity, message.messageResId, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
