/*
 * Holds a screen's name and whether it is user driven, both with defaults.
 */
package app.ui.bindings

data class ScreenInfo(
    val name: String = "",
    val isUserDriven: Boolean = false
)
