package converters

import app.playlist.PlaylistType

// Stores a PlaylistType in playlist_table.playlist_type in lower case ('unknown' is the column's default)
class PlaylistTypeConverter {
    fun toDbValue(type: PlaylistType): String = type.name.lowercase()

    /**
     * Null or any unmatched text reads as Unknown, and the match is case sensitive, so stored
     * values must be lower case.
     */
    fun fromDbValue(value: String?): PlaylistType =
        PlaylistType.values().firstOrNull { toDbValue(it) == value } ?: PlaylistType.Unknown
}
