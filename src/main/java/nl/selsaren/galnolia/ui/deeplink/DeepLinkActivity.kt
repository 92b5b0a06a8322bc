package nl.selsaren.galnolia.ui.deeplink

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.bindings.ViewStateObserver
import deeplink.DeepLinkViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** Opened by a link (a push message's): goes on to where the link leads, as [DeepLinkViewModel] finds it. */
class DeepLinkActivity : AppCompatActivity() {

    /**
     * The launching intent is passed to the view model, which reads the link from it.
     */
    private val viewModel: DeepLinkViewModel by viewModel { parametersOf(intent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with this activity, so updates stop once it is destroyed.
        viewModel.destination.observe(this, ViewStateObserver(this))
    }
}
