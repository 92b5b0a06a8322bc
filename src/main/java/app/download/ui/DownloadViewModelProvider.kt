package app.download.ui

/**
 * Provides the [DownloadedAdapter] of the [DownloadOverviewFragment].
 *
 * It is used within the [DownloadOverviewFragment] to hand the adapter of the downloaded items
 * to the selection key provider.
 */
class DownloadViewModelProvider(private val f: DownloadOverviewFragment) : () -> DownloadedAdapter {
    /**
     * Reads presenter at call time, so the lazy adapter is created on first use.
     */
    override fun invoke(): DownloadedAdapter {
        return f.presenter
    }
}
