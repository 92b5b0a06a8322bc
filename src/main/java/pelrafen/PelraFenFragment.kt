/*
 * Shows the how-to layout and closes when its root view is tapped, through DialogCloseListener.
 * Each state from the shared view model is handed to ViewStateObserver.
 */
package pelrafen

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.blocks.DialogCloseListener
import nl.selsaren.galnolia.util.autoCleared
import app.ui.bindings.ViewStateObserver
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentHowToPlaylistBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PelraFenFragment : Fragment(R.layout.fragment_how_to_playlist) {

    /**
     * Koin's sharedViewModel scopes the instance to the activity, so other fragments in it get the
     * same one.
     */
    val viewModel: PelraFenViewModel by sharedViewModel()

    /**
     * Created on first access from requireView, so reading it before the view exists throws.
     */
    val binding by autoCleared {
        FragmentHowToPlaylistBinding.bind(requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnClickListener(DialogCloseListener(this))
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, ViewStateObserver(this))
    }

    companion object
}
