/*
 * Collects the email address during registration, using the LandingViewModel shared at activity
 * scope. Each text change writes a copy of formState with the new email into the view model. The
 * view model's emailValid LiveData is rendered through ViewStateObserver, and the submit button
 * asks the view model to move on from the Email step. The shared element enter transition shows
 * the keyboard on the email field as soon as it starts. A lifecycle helper tied to the view is
 * given ADJUST_NOTHING for the activity window.
 */
package app.register

import android.os.Bundle
import android.view.View
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.transition.Transition
import app.links.LinkHandler
import com.google.android.material.transition.MaterialContainerTransform
import analytics.Screen
import app.ui.LandingViewModel
import app.ui.bindings.ViewStateObserver
import audio.mapping.showKeyboard
import extension.applyClickableLinks
import extension.setHtmlText
import nl.selsaren.galnolia.util.autoCleared
import helpers.formatStepCount
import insets.applyInsets
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentRegisterEmailBinding
import nl.selsaren.galnolia.ui.landing.LandingStep
import nl.selsaren.galnolia.util.SoftInputModeLifecycleHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RegisterEmailFragment : Fragment(R.layout.fragment_register_email) {

    companion object {
        fun newInstance() = RegisterEmailFragment()
    }

    val viewModel by sharedViewModel<LandingViewModel>()
    val binding by autoCleared {
        FragmentRegisterEmailBinding.bind(requireView())
    }

    private val landingRoute by lazy {
        viewModel.stepCountFor(LandingStep.Email)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Both directions use a container transform, so the shared element morphs to and from its
        // counterpart on the other screen.
        sharedElementReturnTransition = MaterialContainerTransform()
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    // This reads binding, so it needs the view to exist when the transition
                    // starts. The keyboard opens while the field is still animating in.
                    binding.email.showKeyboard()
                }

                // These callbacks are required by the listener interface and do nothing.
                override fun onTransitionEnd(transition: Transition) = Unit
                override fun onTransitionCancel(transition: Transition) = Unit
                override fun onTransitionPause(transition: Transition) = Unit
                override fun onTransitionResume(transition: Transition) = Unit
            })
        }
        exitTransition = Fade(Fade.OUT)
    }

    override fun onResume() {
        super.onResume()
        viewModel.firebaseTracker.trackScreen(Screen.RegisterEmail)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        // The helper is registered on the view lifecycle rather than the fragment lifecycle, so it
        // follows the view being created and destroyed.
        viewLifecycleOwner.lifecycle.addObserver(
            SoftInputModeLifecycleHelper(
                requireActivity().window,
                SoftInputModeLifecycleHelper.SoftInputMode.ADJUST_NOTHING
            )
        )

        // screenLabels may be null; in that case the disclaimer is set to an empty string.
        val screenLabels = viewModel.screenLabels

        binding.toolbar.root.applyInsets(top = true)
        binding.bottomContent.applyInsets(bottom = true)
        binding.toolbar.title.text = landingRoute.formatStepCount(requireContext())
        binding.toolbar.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.submitEmailButton.setOnClickListener {
            // The current step, Email, is passed, and the view model decides which step comes
            // next.
            viewModel.navigateToStep(LandingStep.Email)
        }
        // copy keeps every other formState field unchanged. For example, a state with email "a"
        // becomes email "ab" after typing "b".
        binding.email.addTextChangedListener(
            afterTextChanged = { editable ->
                viewModel.formState.value = viewModel.formState.value.copy(
                    email = editable.toString()
                )
            }
        )

        binding.registerDisclaimer.setHtmlText(screenLabels?.enterEmailDisclaimer ?: "")
        // Each tapped link in the disclaimer HTML is opened by a new LinkHandler, with the
        // activity as context.
        binding.registerDisclaimer.applyClickableLinks { LinkHandler().open(requireActivity(), it) }

        // The observer is tied to the view lifecycle, so validity updates stop reaching this
        // fragment once its view is destroyed.
        viewModel.emailValid.observe(viewLifecycleOwner, ViewStateObserver(this))
    }
}
