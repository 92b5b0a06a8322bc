/*
 * Shows the registration confirmation step, using a LandingViewModel shared at activity scope with
 * the other landing fragments. The toolbar title shows the step count for the Confirmation step.
 * The toolbar action and the system back press both go back through the view model's navigator.
 * The resend button asks the view model to recreate the account. Error events from the view model
 * are shown either as a toast or as a dialog, depending on which UiMessage subclass arrives.
 */
package app.register

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import alertdialog.AlertDialogFragment
import analytics.Screen
import app.common.UiMessage
import app.ui.LandingViewModel
import flowprefs.observeEvent
import nl.selsaren.galnolia.util.autoCleared
import helpers.formatStepCount
import extensions.showToast
import insets.applyInsets
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentRegisterConfirmationBinding
import nl.selsaren.galnolia.ui.landing.LandingStep
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RegisterConfirmationFragment : Fragment(R.layout.fragment_register_confirmation) {

    companion object {
        fun newInstance() = RegisterConfirmationFragment()
    }

    val viewModel by sharedViewModel<LandingViewModel>()

    private val binding by autoCleared {
        FragmentRegisterConfirmationBinding.bind(requireView())
    }

    /**
     * This is computed on first access in onViewCreated and then kept for the fragment's lifetime,
     * so a recreated view reuses the same step count.
     */
    private val landingRoute by lazy {
        viewModel.stepCountFor(LandingStep.Confirmation)
    }

    // Back presses are routed through the view model's navigator
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.navigator.navigateBack()
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // The screen slides in from the end edge and slides out toward the bottom.
        enterTransition = Slide(Gravity.END)
        exitTransition = Slide(Gravity.BOTTOM)
    }

    override fun onResume() {
        super.onResume()
        viewModel.firebaseTracker.trackScreen(Screen.RegisterConfirmation)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        binding.toolbar.root.applyInsets(top = true)

        binding.toolbar.title.text = landingRoute.formatStepCount(requireContext())

        // Invisible rather than gone, so the button keeps its space and the title does not shift.
        binding.toolbar.backButton.isInvisible = true

        // The toolbar action replaces the hidden back button as the way to leave this screen.
        binding.toolbar.action.isVisible = true
        binding.toolbar.action.setOnClickListener {
            viewModel.navigator.navigateBack()
        }

        binding.resendButton.applyInsets(bottom = true)
        binding.resendButton.setOnClickListener {
            viewModel.recreateAccount()
        }
        binding.resendButton.isVisible = true

        // This is bound to the view lifecycle owner, so the callback is removed when the view is
        // destroyed and added again on the next onViewCreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)

        viewModel.errorEvents.observeEvent(
            owner = viewLifecycleOwner
        ) { uiMessage ->
            when (uiMessage) {
                is UiMessage.Toast2 -> {
                    showToast(getString(uiMessage.messageResId))
                }

                is UiMessage.Dialog -> {
                    // The dialog goes into the child fragment manager with no tag.
                    AlertDialogFragment.newInstance(uiMessage)
                        .show(childFragmentManager, null)
                }
            }
        }
    }
}
