/*
 * Maps a download to its request id, the same Int key the tracker uses for its download maps.
 */
package download.tracker

import com.google.android.exoplayer2.offline.Download
import extension.requestId

internal object RequestIdMapper : (Download) -> Int {
    override fun invoke(download: Download): Int {
        return download.request.requestId()
    }
}
