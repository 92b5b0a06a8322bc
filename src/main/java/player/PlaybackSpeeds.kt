/*
 * Fixed playback speed multipliers, ascending from 0.8 to 2.0.
 */
package player

object PlaybackSpeeds {
    val speedOptions = floatArrayOf(
        0.8F,
        1.0F,
        1.2F,
        1.5F,
        2.0F,
    )
}
