/*
 * Values for PlaylistHowToUIState.showState; the view model starts at Right.
 */
package pelrafen

enum class HowToShowState {
    Right, TopRight, None
}
