/*
 * Reports a generic user error under the current screen name.
 */
package app.ui.bindings

import analytics.Screen
import nl.nrc.audio.R

internal fun ScreenViewModel.trackError() = errorTracker.trackError(Screen.Custom(uiState.value.name), R.string.error_user_generic)
