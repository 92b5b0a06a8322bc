/*
 * Records a view of the screen named by uiState's current value.
 */
package app.ui.bindings

import analytics.Screen

internal fun ScreenViewModel.trackScreenView() = tracker.trackScreen(Screen.Custom(uiState.value.name))
