/*
 * Each state is a singleton object except Progress, which carries a percentage, the seconds left
 * and the seconds elapsed.
 */
package app.feed

sealed class UiState {
    object Idle : UiState()

    object Loading : UiState()

    object Failed : UiState()

    object Empty : UiState()

    object Done : UiState()

    data class Progress(
        val progressPercentage: Int,
        val timeLeftSeconds: Int,
        val progressSeconds: Int
    ) : UiState()
}
