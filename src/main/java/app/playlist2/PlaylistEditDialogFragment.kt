/*
 * Bottom sheet that feeds the name field into PlaylistEditViewModel and saves on the save button
 * or the keyboard's Done key. It closes on cancel, or when the view model reports that the save
 * has finished. State flows back through uiState into ViewStateObserver.
 */
package app.playlist2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import app.ui.bindings.ViewStateObserver
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import flowprefs.observeEvent
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentPlaylistEditBinding
import nl.selsaren.galnolia.util.autoCleared
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** Names a new playlist, or renames one ([PlaylistMode] in [EXTRA_MODE]); closes once saved. */
class PlaylistEditDialogFragment : BottomSheetDialogFragment() {

    /**
     * Needs arguments holding a PlaylistMode under EXTRA_MODE; without them, the first access
     * throws.
     */
    private val mode: PlaylistMode by lazy { requireArguments().getParcelable<PlaylistMode>(EXTRA_MODE)!! }

    internal val viewModel: PlaylistEditViewModel by viewModel { parametersOf(mode) }

    /**
     * Binds requireView(), so it can only be read while the view exists.
     */
    internal val binding by autoCleared { FragmentPlaylistEditBinding.bind(requireView()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_playlist_edit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Names are trimmed before the view model checks them, so "Mix " and "Mix" count as the
        // same name.
        binding.nameField.doAfterTextChanged { viewModel.onNameChanged(it?.toString().orEmpty().trim()) }
        binding.nameField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.save()
                true
            } else {
                false
            }
        }
        binding.saveButton.setOnClickListener { viewModel.save() }
        binding.cancelButton.setOnClickListener { dismiss() }

        viewModel.uiState.observe(viewLifecycleOwner, ViewStateObserver(this))
        // Dismisses only after the repository call in save() has returned.
        viewModel.saved.observeEvent(viewLifecycleOwner) { dismiss() }
    }

    companion object {
        const val EXTRA_MODE = "EXTRA_MODE"
    }
}
