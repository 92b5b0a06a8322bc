/*
 * Tests whether a download started strictly before a cutoff given in epoch milliseconds.
 */
package download.tracker

import com.google.android.exoplayer2.offline.Download

internal class OlderThanPredicate(private val cutoffTime: Long) : (Download) -> Boolean {
    override fun invoke(download: Download): Boolean = download.startTimeMs < cutoffTime
}
