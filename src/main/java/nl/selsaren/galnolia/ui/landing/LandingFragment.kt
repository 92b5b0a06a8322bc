package nl.selsaren.galnolia.ui.landing

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.ClickListener
import app.ui.LandingViewModel
import insets.applyInsets
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentLandingBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/** The first screen of a user who is not logged in: what the app is, and the buttons to sign up and to log in. */
class LandingFragment : Fragment(R.layout.fragment_landing) {

    /**
     * Scoped to the activity, so this fragment and LandingActivity share one LandingViewModel.
     */
    val viewModel: LandingViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentLandingBinding.bind(view)
        binding.bottomContent.applyInsets(bottom = true)

        // The labels may be absent, and any label that is missing keeps the text from the layout.
        val labels = viewModel.screenLabels
        labels?.landingDescription?.let { binding.description.text = it }
        labels?.landingButton?.let { binding.loginButton.text = it }

        // The number tells the listener which button was tapped: 0 for sign up and 1 for login.
        binding.registerButton.setOnClickListener(ClickListener(this, 0))
        binding.loginButton.setOnClickListener(ClickListener(this, 1))
    }

    companion object {
        fun newInstance() = LandingFragment()
    }
}
