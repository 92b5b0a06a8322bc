/*
 * Loads and saves screen labels and URLs; ScreenConfigPrefs returns null from a getter when
 * nothing has been saved.
 */
package app.settings

import nl.selsaren.galnolia.data.local.ScreenLabels
import nl.selsaren.galnolia.data.local.Urls

interface ScreenConfigStore {

    fun getScreenLabels(): ScreenLabels?
    fun setScreenLabels(label: ScreenLabels)

    fun getUrls(): Urls?
    fun setUrls(urls: Urls)
}
