package download.tracker

import e5.c_2

internal object RequestFieldSelector : (c_2) -> ByteArray {
    override fun invoke(download: c_2): ByteArray {
        return download.a.g
    }
}
