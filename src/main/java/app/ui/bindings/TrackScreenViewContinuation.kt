package app.ui.bindings

import analytics.Screen.ScreenView

internal fun ScreenViewModel.trackScreenView() = tracker.track(ScreenView(uiState.value.uid))
