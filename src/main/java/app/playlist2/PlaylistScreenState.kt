/*
 * Names the four kinds of action a playlist screen can take.
 */
package app.playlist2

enum class PlaylistAction {
    Default,
    Outdated,
    ShowHowTo,
    Edit
}
