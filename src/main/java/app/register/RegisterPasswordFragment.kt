/*
 * Collects and confirms the password as the last form step of the shared landing flow, then asks
 * the view model to register the account. Both fields write into the shared formState, and editing
 * the confirm field also updates a mismatch flag. Button enablement follows several view-model
 * streams: submitEnabled, loadingDebounced and registerResult. Error events come back as one-shot
 * messages, shown either as a dialog or as a snackbar.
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
import alertdialog.AlertDialogFragment
import app.common.UiMessage
import app.core.ResourceStatus
import app.ui.LandingViewModel
import analytics.Screen
import audio.mapping.showKeyboard
import nl.selsaren.galnolia.util.autoCleared
import extensions.snackBar
import helpers.formatStepCount
import flowprefs.observeEvent
import insets.applyInsets
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentRegisterPasswordBinding
import nl.selsaren.galnolia.ui.landing.LandingStep
import nl.selsaren.galnolia.util.SoftInputModeLifecycleHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RegisterPasswordFragment : Fragment(R.layout.fragment_register_password) {

  private val viewModel: LandingViewModel by sharedViewModel()
  private val binding by autoCleared { FragmentRegisterPasswordBinding.bind(requireView()) }
  private val landingArgs by lazy { viewModel.stepCountFor(LandingStep.Password) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    returnTransition = Slide(Gravity.END)

    enterTransition = Slide(Gravity.END).apply {
      addListener(object : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {
          binding.password.showKeyboard()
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
    viewModel.firebaseTracker.trackScreen(Screen.RegisterPassword)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Hook up SoftInputModeLifecycleHelper
    viewLifecycleOwner.lifecycle.addObserver(
      SoftInputModeLifecycleHelper(
        requireActivity().window,
        SoftInputModeLifecycleHelper.SoftInputMode.ADJUST_RESIZE
      )
    )

    binding.apply {
      toolbar.root.applyInsets(top = true)
      createAccountButton.applyInsets(bottom = true)

      toolbar.title.text = landingArgs.formatStepCount(requireContext())

      toolbar.backButton.setOnClickListener {
        requireActivity().onBackPressed()
      }

      password.doAfterTextChanged {
        viewModel.formState.value = viewModel.formState.value.copy(password = it.toString())
      }
      confirmPassword.doAfterTextChanged {
        // The copy is built once and reused, so the mismatch check reads the same state that was
        // just stored.
        val confirmed = viewModel.formState.value.copy(confirmedPassword = it.toString())
        viewModel.formState.value = confirmed
        // Set to true only when the confirmation is non-empty and differs, e.g. password "abc"
        // with confirm "ab" gives true, and an empty confirm gives false; this runs only on
        // confirm edits, so later password edits leave it unchanged.
        viewModel.submitting.value =
          confirmed.confirmedPassword.isNotEmpty() && confirmed.confirmedPassword != confirmed.password
      }

      createAccountButton.setOnClickListener {
        // Disabled at once so a second tap cannot start another registration; the loading and
        // result observers decide when it comes back.
        createAccountButton.isEnabled = false
        if (viewModel.submitEnabled.value == true) viewModel.register()
      }

      viewModel.submitEnabled.observe(viewLifecycleOwner) {
        createAccountButton.isEnabled = it
      }

      viewModel.loadingDebounced.observe(viewLifecycleOwner) {
        // While loading, the button stays off whatever submitEnabled says; once loading ends it
        // follows submitEnabled, with null treated as false.
        createAccountButton.isEnabled = !it && viewModel.submitEnabled.value == true
      }

      viewModel.registerResult.observe(viewLifecycleOwner) {
        // After a failed attempt the button follows submitEnabled again, so the user can retry
        // without editing a field.
        if (it.status == ResourceStatus.ERROR) createAccountButton.isEnabled = viewModel.submitEnabled.value == true
      }

      //error result
      viewModel.errorEvents.observeEvent(viewLifecycleOwner) { message ->
        when (message) {
          is UiMessage.Dialog -> {
            // Shown through childFragmentManager, so the dialog belongs to this fragment.
            AlertDialogFragment.newInstance(message).show(childFragmentManager, null)
          }
          is UiMessage.Toast2 -> {
            // Toast2 messages carry a string resource id, which is resolved here and shown as a
            // snackbar; any other message type is ignored.
            val errorMessage = getString(message.messageResId)
            snackBar(errorMessage)
          }
          else -> {}
        }
      }
    }
  }

  companion object {
    fun newInstance() = RegisterPasswordFragment()
  }
}
