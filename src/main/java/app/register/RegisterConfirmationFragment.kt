package app.register

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import alertdialog.AlertDialogFragment
import analytics.Screen
import app.common.UiMessage
import app.ui.LandingViewModel
import flowprefs.observeEvent
import nl.selsaren.galnolia.util.autoCleared
import helpers.formatStepCount
import helpers.showToast
import insets.applyInsets
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentRegisterConfirmationBinding
import nl.selsaren.galnolia.ui.landing.LandingStep
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RegisterConfirmationFragment : Fragment(R.layout.fragment_register_confirmation) {

    companion object

    val viewModel by sharedViewModel<LandingViewModel>()

    private val binding by autoCleared {
        FragmentRegisterConfirmationBinding.bind(requireView())
    }

    private val landingRoute by lazy {
        viewModel.stepCountFor(LandingStep.Confirmation)
    }

    // Back presses are routed through the view model's navigator
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.navigator.navigateBack()
        }
    }

    override fun J(savedState: Bundle?) {
        super.J(savedState)

        g().k = r1.h_2(Gravity.END)
        g().m = r1.h_2(Gravity.BOTTOM)
    }

    override fun Q() {
        super.Q()
        viewModel.firebaseTracker.trackScreen(Screen.RegisterConfirmation)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        binding.toolbar.root.applyInsets(top = true)

        binding.toolbar.title.text = landingRoute.formatStepCount(c0())

        binding.toolbar.backButton.isInvisible = true

        binding.toolbar.action.isVisible = true
        binding.toolbar.action.setOnClickListener {
            viewModel.logOut()
        }

        binding.resendButton.applyInsets(bottom = true)
        binding.resendButton.setOnClickListener {
            viewModel.resendVerificationEmail()
        }
        binding.resendButton.isVisible = true

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)

        viewModel.errorEvents.observeEvent(
            lifecycleOwner = viewLifecycleOwner
        ) { uiMessage ->
            when (uiMessage) {
                is UiMessage.Toast2 -> {
                    showToast(getString(uiMessage.messageResId))
                }

                is UiMessage.Dialog -> {
                    AlertDialogFragment.newInstance(uiMessage)
                        .u0(t(), null)
                }
            }
        }
    }
}
