/*
 * Sets the window's system UI flags once in onCreate, so every subclass gets the layout behind the
 * bars without repeating it.
 */
package app.core

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

/** Base class for activities whose content is laid out behind the system bars; outside night mode the status bar icons are drawn dark. */
abstract class ImmersiveActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.apply {
            systemUiVisibility = when {
                // The light-status-bar flag exists only from API 23 (M), so older versions get
                // just the two layout flags.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    // Masks uiMode down to its night bits; with night mode on, the
                    // light-status-bar flag is left out and the icons stay light.
                    if ((this@ImmersiveActivity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                    } else {
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    }
                }
                else -> {
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                }
            }
        }
    }
}
