/*
 * Shows the email and password login screen and forwards input to LoginViewModel, which owns
 * validation state, loading state and the login call. Text watchers push email and password
 * validity into the view model, whose combined result enables or disables the login button. The
 * fragment then reacts to loading changes by hiding the keyboard and shows toast messages sent as
 * one-shot events. A login is started by the button or the keyboard Go action, both reading the
 * current field text.
 */
package login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.transition.Transition
import nl.nrc.audio.R
import nl.selsaren.galnolia.databinding.FragmentLoginBinding
import analytics.Screen
import app.common.UiMessage
import app.core.ResourceStatus
import nl.selsaren.galnolia.util.autoCleared
import extensions.showToast
import insets.applyInsets
import audio.mapping.hideKeyboard
import audio.mapping.showKeyboard
import flowprefs.observeEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import transition.ScreenTransition
import app.ui.isValidEmail

class LoginFragment : Fragment(R.layout.fragment_login) {
    companion object {
        fun newInstance() = LoginFragment()
    }

    /**
     * Built from requireView(), so the binding can only be read while the fragment's view exists,
     * after onViewCreated.
     */
    private val binding by autoCleared { FragmentLoginBinding.bind(requireView()) }
    private val viewModel: LoginViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = ScreenTransition()
        sharedElementEnterTransition = ScreenTransition().apply {
            addListener(object : Transition.TransitionListener {
                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {
                }

                // The keyboard opens for the email field as the shared-element transition starts,
                // not after it ends.
                override fun onTransitionStart(transition: Transition) {
                    binding.email.showKeyboard()
                }

                override fun onTransitionEnd(transition: Transition) {
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracked in onResume rather than onCreate, so every return to this screen logs another
        // screen view.
        viewModel.tracker.trackScreen(Screen.Login)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            toolbar.root.applyInsets(top = true)
            loginButton.applyInsets(bottom = true)
            // Back closes the whole hosting activity instead of popping a fragment.
            toolbar.backButton.setOnClickListener { requireActivity().finish() }
            loginButton.setOnClickListener { login() }
            forgotPassword.setOnClickListener { startActivity(ForgotPasswordActivity.intent(requireContext())) }
            email.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val emailAddress = s.toString()
                    // Runs after every edit, so the view model always holds the validity of the
                    // current email text.
                    viewModel.emailValid.value = emailAddress.isValidEmail()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            password.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val password = s.toString()
                    // Any password that is not blank counts as valid; length and content are not
                    // checked.
                    viewModel.passwordValid.value = !password.isBlank()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // Only the Go action submits and consumes the event; any other action returns false so
            // the default handling still runs.
            password.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    login()
                    true
                } else false
            }
            viewModel.loginEnabledLive.observe(viewLifecycleOwner, Observer { loginEnabled ->
                loginButton.isEnabled = loginEnabled
            })

            viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    // Only the LOADING state matters here; success and error leave the keyboard as
                    // it is.
                    ResourceStatus.LOADING -> email.hideKeyboard()
                    else -> Unit
                }
            })

            // Only Toast2 messages are shown; any other UiMessage type is ignored on this screen.
            viewModel.messages.observeEvent(viewLifecycleOwner) { message ->
                when (message) {
                    is UiMessage.Toast2 -> showToast(getString(message.messageResId))
                    else -> Unit
                }
            }
        }
    }

    /**
     * Text is read at submit time; the view model decides whether the attempt actually proceeds.
     */
    private fun login() {
        val email = binding.email.text.toString()
        val password = binding.password.text.toString()
        viewModel.login(email, password)
    }

}
