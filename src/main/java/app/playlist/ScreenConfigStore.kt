/*
 * Declares storage for screen labels and URLs; reading labels is synchronous, while reading URLs
 * and both saves suspend.
 */
package app.playlist

import nl.selsaren.galnolia.data.local.ScreenLabels
import nl.selsaren.galnolia.data.local.Urls

interface ScreenConfigStore {
    fun getScreenLabels(): ScreenLabels?
    suspend fun getUrls(): Urls?
    suspend fun saveUrls(urls: Urls)
    suspend fun saveScreenLabels(labels: ScreenLabels)
}
