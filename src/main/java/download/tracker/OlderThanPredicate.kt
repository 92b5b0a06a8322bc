package download.tracker

import e5.c_2

internal class OlderThanPredicate(private val cutoffTime: Long) : (c_2) -> Boolean {
    override fun invoke(download: c_2): Boolean = download.c < cutoffTime
}
