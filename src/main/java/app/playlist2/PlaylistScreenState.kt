package app.playlist2

internal enum class PlaylistScreenState {
    Default,
    Outdated,
    ShowHowTo,
    Edit
}
