/*
 * Immutable how-to screen state: two description strings and a HowToShowState selector.
 */
package pelrafen

data class PlaylistHowToUIState(
    val rightDescription: String,
    val topRightDescription: String,
    val showState: HowToShowState
)
