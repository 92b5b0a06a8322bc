/*
 * A parcelable target that names one episode or one podcast by its integer id.
 */
package app.playlist2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PlaylistTarget : Parcelable {
    @Parcelize data class Episode(val episodeId: Int) : PlaylistTarget()
    @Parcelize data class Podcast(val podcastId: Int) : PlaylistTarget()
}
