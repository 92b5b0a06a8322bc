package app.player

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentMiniPlayerBinding
import nl.nrc.audio.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import nl.selsaren.galnolia.util.autoCleared

class MiniPlayerFragment : Fragment(R.layout.fragment_mini_player) {
    private val playerViewModel: PlayerViewModel by sharedViewModel()

    private val binding by autoCleared { FragmentMiniPlayerBinding.bind(requireView()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.playButton.setOnClickListener {
        }
        binding.root.setOnClickListener {
            playerViewModel.openCurrentEpisode()
        }
        binding.queueButton.setOnClickListener {
        }

        playerViewModel.uiState.observe(viewLifecycleOwner) {
        }
        playerViewModel.episode.observe(viewLifecycleOwner) {
        }
    }
}
