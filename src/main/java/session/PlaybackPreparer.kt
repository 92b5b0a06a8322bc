package session

import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

/**
 * Prepares what the media session is asked to play and hands it to [callback].
 */
abstract class PlaybackPreparer(protected val callback: PlaylistCallback) :
    MediaSessionConnector.PlaybackPreparer
