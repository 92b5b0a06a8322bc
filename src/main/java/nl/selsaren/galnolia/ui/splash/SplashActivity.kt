package nl.selsaren.galnolia.ui.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.blocks.DialogCloseListener
import flowprefs.observeEvent
import nl.selsaren.galnolia.databinding.ActivitySplashBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import splash.SplashStatusObserver
import splash.SplashViewModel

/** The launcher: fetches the bootstrap, then opens the landing or the main screen, or shows that there is no connection. */
class SplashActivity : AppCompatActivity() {

    /**
     * Lazy, so layoutInflater is read only once the activity is set up. The first read happens in
     * onCreate.
     */
    val binding by lazy { ActivitySplashBinding.inflate(layoutInflater) }

    val viewModel: SplashViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.noConnectionLayout.retryButton.setOnClickListener(DialogCloseListener(this))

        // Bound to the activity's lifecycle, so state events stop reaching the observer once the
        // activity is gone.
        viewModel.state.observeEvent(this, SplashStatusObserver(this))
    }
}
