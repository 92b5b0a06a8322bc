package download.tracker

import e5.c_2
import extension.requestId

internal object RequestIdMapper : (c_2) -> Int {
    override fun invoke(download: c_2): Int {
        return download.a.requestId()
    }
}
