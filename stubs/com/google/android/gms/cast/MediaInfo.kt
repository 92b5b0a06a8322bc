// Stand-in for the Cast SDK's MediaInfo (play-services-cast): what a Cast device is asked to play.
package com.google.android.gms.cast

/**
 * Built only through its Builder; a stream duration never set stays -1, and CastPlayer treats any
 * duration not above zero as not given.
 */
class MediaInfo private constructor(
    val contentId: String,
    val streamType: Int,
    val contentType: String?,
    val metadata: MediaMetadata?,
    val streamDuration: Long
) {
    class Builder(private val contentId: String) {
        private var streamType = STREAM_TYPE_NONE
        private var contentType: String? = null
        private var metadata: MediaMetadata? = null
        private var streamDuration = -1L

        fun setStreamType(streamType: Int) = apply { this.streamType = streamType }
        fun setContentType(contentType: String) = apply { this.contentType = contentType }
        fun setMetadata(metadata: MediaMetadata) = apply { this.metadata = metadata }
        fun setStreamDuration(duration: Long) = apply {
            require(duration >= 0L || duration == -1L) { "Invalid stream duration" }
            streamDuration = duration
        }

        fun build() = MediaInfo(contentId, streamType, contentType, metadata, streamDuration)
    }

    companion object {
        const val STREAM_TYPE_NONE = 0
        const val STREAM_TYPE_BUFFERED = 1
    }
}
