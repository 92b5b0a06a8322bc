package nl.selsaren.pinchplayer.player

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The audio output as a device plays it: what the player writes plays out as the clock advances, at the track's
 * sample rate. Robolectric's track takes all it is given at once, so that an item would end as soon as it is written;
 * with this shadow an episode plays for its length of the test's clock, and a test can pause it while it plays.
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    /**
     * Played time up to the last pause or flush.
     */
    private var playedMs = 0L
    /**
     * Clock time of the last play, or -1 while not playing.
     */
    private var playingSince = -1L

    /**
     * For example, 500 ms played, playing since 1000 and now 1300 gives 500 + 300 = 800 ms.
     */
    private fun playedMs() = playedMs + if (playingSince < 0) 0 else SystemClock.uptimeMillis() - playingSince

    @Implementation
    override fun play() {
        super.play()
        playingSince = SystemClock.uptimeMillis()
    }

    @Implementation
    fun pause() {
        // Runs the framework's own pause, since this shadow replaces the method.
        Shadow.directlyOn<Unit, AudioTrack>(track, AudioTrack::class.java, "pause")
        // Read before playingSince is cleared, or the time since play would be lost.
        playedMs = playedMs()
        playingSince = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        // A flush discards what was written, so played time starts again at zero; a playing track
        // counts from now.
        playedMs = 0
        if (playingSince >= 0) playingSince = SystemClock.uptimeMillis()
    }

    /**
     * The head cannot pass what the clock allows: at 44 100 Hz, 250 ms played gives 250 × 44 100 /
     * 1000 = 11 025 frames, even if more was written. Multiplying before dividing keeps short
     * times from rounding to zero.
     */
    @Implementation
    override fun getPlaybackHeadPosition(): Int =
        minOf(super.getPlaybackHeadPosition().toLong(), playedMs() * track.sampleRate / 1000).toInt()
}
