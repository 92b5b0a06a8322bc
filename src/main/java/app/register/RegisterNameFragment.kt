/*
 * Collects the user's first and last name as one step of a multi-step landing flow whose state
 * lives in a LandingViewModel shared with the other step fragments. Each edit copies the text into
 * the view model's formState, the view model's fieldsFilled value drives whether the submit button
 * is enabled, and a click moves the flow on from the Name step. The keyboard is raised on the
 * first-name field only after the slide-in enter transition finishes.
 */
package app.register

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import app.ui.LandingViewModel
import analytics.Screen
import audio.mapping.showKeyboard
import nl.selsaren.galnolia.util.autoCleared
import helpers.formatStepCount
import insets.applyInsets
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentRegisterNameBinding
import nl.selsaren.galnolia.ui.landing.LandingStep
import nl.selsaren.galnolia.util.SoftInputModeLifecycleHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RegisterNameFragment : Fragment(R.layout.fragment_register_name) {

  private val viewModel: LandingViewModel by sharedViewModel()
  /**
   * Bound from requireView(), so it may only be read while the fragment's view exists, which holds
   * for the transition listener and the view-scoped observers below.
   */
  val binding by autoCleared { FragmentRegisterNameBinding.bind(requireView()) }
  /**
   * Computed once on first access, then reused for the toolbar title.
   */
  private val landingArgs by lazy { viewModel.stepCountFor(LandingStep.Name) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    returnTransition = Slide(Gravity.END)

    enterTransition = Slide(Gravity.END).apply {
      addListener(object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {
          // Waiting for the slide to end means focus and the keyboard arrive only after the field
          // has stopped moving.
          binding.firstName.showKeyboard()
        }
        override fun onTransitionStart(transition: Transition) {}
        override fun onTransitionCancel(transition: Transition) {}
        override fun onTransitionPause(transition: Transition) {}
        override fun onTransitionResume(transition: Transition) {}
      })
    }

    exitTransition = Fade(Fade.OUT)
  }

  override fun onResume() {
    super.onResume()
    viewModel.firebaseTracker.trackScreen(Screen.RegisterName)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Hook up SoftInputModeLifecycleHelper
    viewLifecycleOwner.lifecycle.addObserver(
      SoftInputModeLifecycleHelper(
        requireActivity().window,
        SoftInputModeLifecycleHelper.SoftInputMode.ADJUST_RESIZE
      )
    )

    with(binding) {
      toolbar.root.applyInsets(top = true)

      submitNameButton.applyInsets(bottom = true)

      toolbar.title.text = landingArgs.formatStepCount(requireContext())

      toolbar.backButton.setOnClickListener {
        requireActivity().onBackPressed()
      }

      firstName.doAfterTextChanged {
        // Copying the current state keeps the other fields intact, so editing the first name never
        // erases an already typed last name.
        viewModel.formState.value = viewModel.formState.value.copy(firstName = it.toString())
      }

      lastName.doAfterTextChanged {
        viewModel.formState.value = viewModel.formState.value.copy(lastName = it.toString())
      }

      submitNameButton.setOnClickListener {
        // A null fieldsFilled, before any value arrives, counts as not filled because of the ==
        // true check.
        if (viewModel.fieldsFilled.value == true) viewModel.navigateToStep(LandingStep.Name)
      }

      // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the binding
      // is never touched afterwards.
      viewModel.fieldsFilled.observe(viewLifecycleOwner) {
        submitNameButton.isEnabled = it
      }
    }

  }

  companion object {
    fun newInstance() = RegisterNameFragment()
  }
}
