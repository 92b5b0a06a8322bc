/*
 * Carries calls between controllers and the session within one process. A transport control
 * becomes a reflective call of the framework MediaSession's private dispatch method on the session
 * a test stores. Every MediaController built under the Controller shadow is registered, so the
 * Session shadow can push metadata and session events to it and answer its getQueue with the last
 * queue set. The three shadows share this object's state. Controls do nothing until session is
 * set.
 */
package nl.selsaren.pinchplayer.player

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.Bundle
import android.os.Process
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * Robolectric has no media session service, which on a device carries a controller's transport
 * controls to its session and the session's metadata, queue and events back to the controllers. These
 * shadows do that in-process (the playback state already travels through media-compat's own binder).
 */
object SessionBridge {
    /** The session that transport controls reach; a test sets it. */
    var session: MediaSession? = null
    /**
     * Only added to, from the Controller shadow's constructor.
     */
    val controllers = mutableListOf<MediaController>()
    /**
     * The last queue the session set; every controller's getQueue returns it.
     */
    private var queue: List<MediaSession.QueueItem>? = null

    /**
     * Does nothing when no session is set. The framework's dispatch methods take the caller's
     * RemoteUserInfo first, so its type and a value built from this process's pid and uid are put
     * before the given arguments. For example, dispatch("SeekTo", long to 600) invokes
     * dispatchSeekTo(RemoteUserInfo, long) with (info, 600).
     */
    private fun dispatch(name: String, vararg args: Pair<Class<*>, Any?>) {
        val session = session ?: return
        val types = listOf<Class<*>>(RemoteUserInfo::class.java) + args.map { it.first }
        val values = listOf<Any?>(RemoteUserInfo("nl.nrc.audio", Process.myPid(), Process.myUid())) + args.map { it.second }
        // getDeclaredMethod throws if the running SDK has no method with this name and parameter
        // list.
        MediaSession::class.java.getDeclaredMethod("dispatch$name", *types.toTypedArray())
            .apply { isAccessible = true }.invoke(session, *values.toTypedArray())
    }

    @Implements(MediaSession::class)
    class Session : ShadowMediaSession() {
        @Implementation
        fun setMetadata(metadata: MediaMetadata?) {
            // Each controller's stored metadata is set before its callback fires, so a callback
            // that reads the metadata sees the new value.
            controllers.forEach {
                Shadow.extract<ShadowMediaController>(it).setMetadata(metadata)
                Shadow.extract<ShadowMediaController>(it).executeOnMetadataChanged(metadata)
            }
        }

        @Implementation
        fun setQueue(items: List<MediaSession.QueueItem>?) {
            queue = items
        }

        @Implementation
        fun sendSessionEvent(event: String, extras: Bundle?) {
            // The event goes to every callback of every registered controller.
            controllers.forEach { c -> Shadow.extract<ShadowMediaController>(c).callbacks.forEach { it.onSessionEvent(event, extras) } }
        }
    }

    @Implements(MediaController::class)
    class Controller : ShadowMediaController() {
        @RealObject
        lateinit var real: MediaController

        /**
         * Registering in the constructor shadow also catches controllers that media-compat creates
         * internally.
         */
        @Implementation
        override fun __constructor__(context: Context, token: MediaSession.Token) {
            super.__constructor__(context, token)
            controllers.add(real)
        }

        @Implementation
        fun getQueue() = queue
    }

    /**
     * Not a subclass of a Robolectric shadow: each method simply replaces the framework's method
     * of the same signature.
     */
    @Implements(MediaController.TransportControls::class)
    class Controls {
        @Implementation fun play() = dispatch("Play")
        @Implementation fun pause() = dispatch("Pause")
        @Implementation fun stop() = dispatch("Stop")
        /**
         * javaPrimitiveType makes the lookup match a long parameter rather than java.lang.Long,
         * and the same holds for the float speed below.
         */
        @Implementation fun seekTo(pos: Long) = dispatch("SeekTo", Long::class.javaPrimitiveType!! to pos)
        @Implementation fun fastForward() = dispatch("FastForward")
        @Implementation fun rewind() = dispatch("Rewind")
        @Implementation fun setPlaybackSpeed(speed: Float) = dispatch("SetPlaybackSpeed", Float::class.javaPrimitiveType!! to speed)
        @Implementation fun playFromMediaId(id: String, extras: Bundle?) =
            dispatch("PlayFromMediaId", String::class.java to id, Bundle::class.java to extras)
        @Implementation fun prepareFromMediaId(id: String, extras: Bundle?) =
            dispatch("PrepareFromMediaId", String::class.java to id, Bundle::class.java to extras)
        @Implementation fun playFromSearch(query: String, extras: Bundle?) =
            dispatch("PlayFromSearch", String::class.java to query, Bundle::class.java to extras)
    }
}
