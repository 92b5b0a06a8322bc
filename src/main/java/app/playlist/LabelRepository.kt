/*
 * Implements ScreenConfigStore by forwarding each call to the injected storage, mapping save calls
 * onto its setters; it keeps no state of its own.
 */
package app.playlist

import app.settings.ScreenConfigStore as ScreenConfigStorage
import nl.selsaren.galnolia.data.local.ScreenLabels
import nl.selsaren.galnolia.data.local.Urls

public class LabelRepository(
    public val labelStorage: ScreenConfigStorage,
) : ScreenConfigStore {

    /**
     * Not suspend, so this read is synchronous, unlike getUrls; a null from storage passes
     * straight through.
     */
    public override fun getScreenLabels(): ScreenLabels? = labelStorage.getScreenLabels()

    public override suspend fun getUrls(): Urls? = labelStorage.getUrls()

    public override suspend fun saveUrls(urls: Urls) {
        labelStorage.setUrls(urls)
    }

    public override suspend fun saveScreenLabels(labels: ScreenLabels) {
        labelStorage.setScreenLabels(labels)
    }

}
