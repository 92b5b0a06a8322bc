/*
 * Process-wide poller that owns a background thread running a DispatchRunnable over this instance
 * and spaces out wake-ups of that thread. A caller of waitBriefly holds this object's monitor,
 * signals notifyLock if the last request is stale, then blocks for up to half a second.
 * notifyIfStale resets lastRequestTime after each signal, and that timestamp is what spaces the
 * signals apart.
 */
package app.analytics;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.dispatch.DispatchRunnable;

public final class AdvertiserDataPoller {
    public static AdvertiserDataPoller sInstance;
    public static Object sLock = new Object();
    public AdInfoCallback listener;
    public final Object notifyLock;
    public final Context context;
    public final Thread thread;
    public volatile long lastRequestTime;
    public volatile long lastRefreshTime;
    public volatile boolean running;
    public volatile AdvertisingIdClient.Info adInfo;

    public AdvertiserDataPoller(Context context) {
        notifyLock = new Object();
        running = true;
        listener = new AdvertiserDataFetcher(this);
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        // Starting the clock at construction means no wake-up is sent during the first 30 seconds
        // of the poller's life.
        lastRequestTime = System.currentTimeMillis();
        thread = new Thread(new DispatchRunnable(this));
    }

    public static AdvertiserDataPoller getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AdvertiserDataPoller(context);
                    // The thread is started only by the call that creates the instance, inside the
                    // lock, so it is started once.
                    sInstance.thread.start();
                }
            }
        }
        return sInstance;
    }

    public final void waitBriefly() {
        synchronized (this) {
            try {
                notifyIfStale();
                // The timed wait releases this monitor while blocked, and an interrupt just ends
                // the wait early.
                wait(500L);
            } catch (InterruptedException e) {
            }
        }
    }

    // Wakes the polling thread at most once every 30 seconds.
    public final void notifyIfStale() {
        // The test is strictly greater: with lastRequestTime at 10000, a call at 40000 does
        // nothing and a call at 40001 notifies.
        if (System.currentTimeMillis() - lastRequestTime > 1000 * 30) {
            synchronized (notifyLock) {
                notifyLock.notify();
            }
            lastRequestTime = System.currentTimeMillis();
        }
    }

}
