/*
 * Parcelable sealed target naming either a podcast or an episode by integer id.
 */
package app.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal sealed class ContentTarget : Parcelable {

	@Parcelize
	data class Podcast(val id: Int) : ContentTarget()

	@Parcelize
	data class Episode(val id: Int) : ContentTarget()
}
