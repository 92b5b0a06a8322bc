/*
 * Shows a compact player bar driven by the shared PlayerViewModel. Taps toggle playback, open the
 * current episode or open the queue. Two LiveData observers redraw the button icon, progress bar,
 * title and artwork, and the bar is hidden whenever the observed episode is null.
 */
package app.player

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.core.view.isVisible
import extension.loadImage
import nl.selsaren.galnolia.databinding.FragmentMiniPlayerBinding
import nl.selsaren.galnolia.ui.player.PlaybackState
import nl.nrc.audio.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import nl.selsaren.galnolia.util.autoCleared

class MiniPlayerFragment : Fragment(R.layout.fragment_mini_player) {
    private val playerViewModel: PlayerViewModel by sharedViewModel()

    /**
     * The binding is built from requireView(), so it may only be read once the fragment has a
     * view.
     */
    private val binding by autoCleared { FragmentMiniPlayerBinding.bind(requireView()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.playButton.setOnClickListener {
            if (playerViewModel.player.isPlaying()) playerViewModel.player.pause() else playerViewModel.player.play()
        }
        binding.root.setOnClickListener {
            playerViewModel.openCurrentEpisode()
        }
        binding.queueButton.setOnClickListener {
            playerViewModel.navigator.openQueue()
        }

        playerViewModel.uiState.observe(viewLifecycleOwner) {
            binding.playButton.setImageResource(if (it.playbackState == PlaybackState.PLAYING) R.drawable.ic_pause else R.drawable.ic_play)
            // Progress is shown as a whole percentage, e.g. progress 30000 of duration 120000
            // gives 25. A zero or negative duration shows 0 and avoids dividing by zero.
            binding.progress.progress = if (it.duration > 0) (it.progress * 100 / it.duration).toInt() else 0
        }
        playerViewModel.episode.observe(viewLifecycleOwner) {
            binding.root.isVisible = it != null
            binding.title.text = it?.title
            it?.let { episode -> binding.image.loadImage(episode) }
        }
    }
}
