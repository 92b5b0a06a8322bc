package app.register

import android.os.Bundle
import android.view.View
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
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
import app.ui.binding.FragmentRegisterEmailBinding
import nl.selsaren.galnolia.ui.landing.LandingStep
import nl.selsaren.galnolia.util.SoftInputModeLifecycleHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RegisterEmailFragment : Fragment(R.layout.fragment_register_email) {

    companion object

    val viewModel by sharedViewModel<LandingViewModel>()
    val binding by autoCleared {
        FragmentRegisterEmailBinding.bind(requireView())
    }

    private val landingRoute by lazy {
        viewModel.stepCountFor(LandingStep.Email)
    }

    override fun J(savedState: Bundle?) {
        super.J(savedState)

        g().p = f9.i_2()
        g().o = f9.i_2().apply {
            b(object : r1.i_2.d_2 {
                override fun a(transition: r1.i_2) {
                    binding.email.showKeyboard()
                }

                override fun b(transition: r1.i_2) = Unit
                override fun c(transition: r1.i_2) = Unit
                override fun d(transition: r1.i_2) = Unit
                override fun e(transition: r1.i_2) = Unit
            })
        }
        g().m = r1.c_2(2)
    }

    override fun Q() {
        super.Q()
        viewModel.firebaseTracker.trackScreen(Screen.RegisterEmail)
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        viewLifecycleOwner.lifecycle.addObserver(
            SoftInputModeLifecycleHelper(
                requireActivity().window,
                SoftInputModeLifecycleHelper.Mode.ADJUST_NOTHING
            )
        )

        val screenLabels = viewModel.screenLabels

        binding.toolbar.root.applyInsets(top = true)
        binding.bottomContent.applyInsets(bottom = true)
        binding.toolbar.title.text = landingRoute.formatStepCount(c0())
        binding.toolbar.backButton.setOnClickListener {
            viewModel.goToPreviousScreen()
        }
        binding.submitEmailButton.setOnClickListener {
            viewModel.submitEmail()
        }
        binding.email.addTextChangedListener(
            afterTextChanged = { editable ->
                viewModel.formState.value = viewModel.formState.value.copy(
                    email = editable.toString()
                )
            }
        )

        binding.registerDisclaimer.setHtmlText(screenLabels?.enterEmailDisclaimer ?: "")
        binding.registerDisclaimer.applyClickableLinks(viewModel::goToUrl)

        viewModel.emailValid.f(viewLifecycleOwner, ViewStateObserver(this))
    }
}
