// Stand-in for the Cast SDK's MediaMetadata (play-services-cast): the titles and images of an item
// the app sends a Cast device, which can't be had here.
package com.google.android.gms.cast

import android.os.Bundle
import com.google.android.gms.common.images.WebImage

class MediaMetadata(val mediaType: Int) {
    private val values = Bundle()
    val images = mutableListOf<WebImage>()

    fun putString(key: String, value: String?) = values.putString(key, value)
    fun getString(key: String): String? = values.getString(key)
    fun addImage(image: WebImage) { images.add(image) }

    companion object {
        const val MEDIA_TYPE_MUSIC_TRACK = 3
        const val KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE"
        const val KEY_ALBUM_TITLE = "com.google.android.gms.cast.metadata.ALBUM_TITLE"
    }
}
