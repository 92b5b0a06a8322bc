/*
 * Four playlist kinds, Unknown among them, as PlaylistEntity stores them.
 */
package app.playlist

enum class PlaylistType {
    Starred,
    Timeline,
    Custom,
    Unknown
}
