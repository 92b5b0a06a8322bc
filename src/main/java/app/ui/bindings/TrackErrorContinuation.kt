package app.ui.bindings

import analytics.Screen.ScreenView
import nl.nrc.audio.R

internal fun ScreenViewModel.trackError() = errorTracker.report(ScreenView(uiState.value.uid), R.string.error_user_generic)
