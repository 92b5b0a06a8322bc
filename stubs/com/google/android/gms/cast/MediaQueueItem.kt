// Stand-in for the Cast SDK's MediaQueueItem (play-services-cast): one item of the queue a Cast
// device is asked to play.
package com.google.android.gms.cast

class MediaQueueItem private constructor(val media: MediaInfo) {
    class Builder(private val media: MediaInfo) {
        fun build() = MediaQueueItem(media)
    }
}
