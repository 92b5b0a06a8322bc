/*
 * Wraps an AdvertiserDataPoller as an AdInfoCallback and keeps the poller it was built with.
 */
package app.analytics;

public final class AdvertiserDataFetcher implements AdInfoCallback {
    public final AdvertiserDataPoller poller;

    public AdvertiserDataFetcher(AdvertiserDataPoller advertiserDataPoller) {
        this.poller = advertiserDataPoller;
    }

}
