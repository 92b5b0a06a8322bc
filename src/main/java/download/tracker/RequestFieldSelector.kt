/*
 * Reads a download's raw request data bytes, usable wherever a (Download) -> ByteArray function is
 * expected.
 */
package download.tracker

import com.google.android.exoplayer2.offline.Download

internal object RequestFieldSelector : (Download) -> ByteArray {
    override fun invoke(download: Download): ByteArray {
        return download.request.data
    }
}
