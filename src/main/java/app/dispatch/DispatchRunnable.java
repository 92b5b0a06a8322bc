/*
 * Wraps many unrelated task objects in one Runnable. Each constructor stores its argument in
 * target and a fixed code in type. run() switches on that code, casts target back to the class
 * that constructor took, and performs one step for it. The steps include timeouts for RPC
 * requests, container loads and intent processing, periodic session pings, usage reports and
 * advertising-id polling, and writing preferences. Some branches pass work on: code 12 wraps this
 * runnable in a code 13 instance and hands it to an executor, and code 9 resubmits itself when it
 * runs on the main looper.
 */
package app.dispatch;

import async.RpcRequest;
import async.ServiceHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import channels.MessageChannel;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;

import analytics.AnalyticsDispatcher;
import analytics.ReceiverCache;

import instanceid.IntentServiceConnection;

import java.io.IOException;
import java.util.HashSet;

import session.SessionPinger;
import session.SessionInfo;

import prefs.PreferenceStore;

import container.ContainerLoader;

import rpc.RpcClient;

import scheduler.ScheduledTask;

import services.ServicesUnavailableException;

import sync.SyncTask;

import tracking.AnalyticsContext;
import tracking.AnalyticsCore;
import tracking.ContainerDispatch;
import tracking.ServiceDispatcher;
import tracking.ReceiverTask;
import tracking.ContainerHolder;
import tracking.ReceiverChecker;
import tracking.ReceiverRegistry;
import tracking.ActivityDispatcher;
import tracking.AppLogger;
import tracking.TagManagerBackend;
import tracking.AdvertiserDataPoller;
import tracking.AdvertiserDataFetcher;
import tracking.EventSink;
import tracking.DispatchScheduler;
import tracking.ContainerSession;

import measurement.MeasurementHost;
import measurement.BackgroundTracker;
import measurement.SessionTimer;
import measurement.EventBundles;
import measurement.FeatureFlag;

import connection.ConnectionClient;
import connection.ConnectionHolder;
import connection.ManifestChecks;

import work.ContainerTask;

/**
 * type and target act as a tagged pair: run() trusts type to say what target is, so a mismatched
 * pair makes that branch's cast throw ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int type;

	public final Object target;

	
	public DispatchRunnable(TaskConfig config) {
        type = 0;
		target = config;
	}

	public DispatchRunnable(SyncTask syncTask) {
        type = 1;
		target = syncTask;
	}

	public DispatchRunnable(ContainerLoader containerLoader) {
        type = 3;
		target = containerLoader;
	}

	public DispatchRunnable(ContainerHolder containerHolder) {
        type = 12;
		target = containerHolder;
	}

	/**
	 * Used by code 12 to wrap itself; code 13 reads the wrapped runnable's target as a
	 * ContainerHolder, so wrapping any other kind of runnable makes run() throw.
	 */
	public DispatchRunnable(DispatchRunnable dispatchRunnable) {
        type = 13;
		target = dispatchRunnable;
	}

	public DispatchRunnable(RpcRequest request) {
        type = 4;
		target = request;
	}

	public DispatchRunnable(com.google.android.gms.internal.cast.g1_2 usageTracker) {
        type = 7;
		target = usageTracker;
	}

	public DispatchRunnable(FirebaseMessaging.a_2 topicsStore) {
        type = 21;
		target = topicsStore;
	}

	public DispatchRunnable(IntentServiceConnection.PendingIntentRequest request) {
        type = 19;
		target = request;
	}

	public DispatchRunnable(MessageChannel messager) {
        type = 20;
		target = messager;
	}

	public DispatchRunnable(SessionPinger pinger) {
        type = 6;
		target = pinger;
	}

	public DispatchRunnable(PreferenceStore preferenceStore) {
        type = 22;
		target = preferenceStore;
	}

	public DispatchRunnable(BackgroundTracker backgroundTracker) {
        type = 16;
		target = backgroundTracker;
	}

	public DispatchRunnable(ServiceHolder serviceHolder) {
        type = 18;
		target = serviceHolder;
	}

	public DispatchRunnable(AnalyticsCore core) {
        type = 8;
		target = core;
	}

	public DispatchRunnable(DispatchScheduler dispatchScheduler) {
        type = 9;
		target = dispatchScheduler;
	}

	public DispatchRunnable(AdvertiserDataPoller advertiserDataPoller) {
        type = 10;
		target = advertiserDataPoller;
	}

	public DispatchRunnable(ReceiverTask receiverTask) {
        type = 11;
		target = receiverTask;
	}

	public DispatchRunnable(ActivityDispatcher activityDispatcher) {
        type = 14;
		target = activityDispatcher;
	}

	public DispatchRunnable(TagManagerBackend tagManagerBackend) {
        type = 15;
		target = tagManagerBackend;
	}

	public DispatchRunnable(ConnectionClient client) {
        type = 5;
		target = client;
	}

	public DispatchRunnable(ScheduledTask scheduledTask) {
        type = 17;
		target = scheduledTask;
	}

    @Override
    public final void run() {
        // Every branch returns after one pass except code 10, which loops forever and keeps its
        // thread for good; a type value with no case leaves run() doing nothing.
        switch(type) {
            case 0: {
                TaskConfig config = (TaskConfig) target;
                // A new ContainerTask is built from the whole config on every run, and the
                // config's own listener decides how to execute it.
                config.listener.execute(new ContainerTask(config));
                return;
            }
            case 1: {
                SyncTask syncTask = (SyncTask) target;
                syncTask.refresh(false);
                return;
            }
            case 3: {
                ContainerLoader helper = (ContainerLoader) target;
                // The check and the finish both happen under the shared class lock, so another
                // thread holding that lock cannot change pendingSince between them; a pendingSince
                // of -1 skips the finish.
                synchronized (ContainerLoader.LOCK) {
                    if (helper.pendingSince != -1L) {
                        helper.finish(15);
                    }
                }
                return;
            }
            case 4: {
                RpcRequest rpc = (RpcRequest) target;
                int requestCount = RpcClient.requestCount;
                // The request is failed with a TIMEOUT IOException, and the warning is logged only
                // when fail() returns true.
                if (rpc.fail(new IOException("TIMEOUT")))
                    Log.w("Rpc", "No response");
                return;
            }
            case 5: {
                ConnectionClient client = (ConnectionClient) target;
                ConnectionHolder holder = client.holder;
                // The holder is cast to that inner type before the result is delivered, so any
                // other ConnectionHolder makes this branch throw ClassCastException.
                com.google.android.gms.common.ConnectionResult status = new com.google.android.gms.common.ConnectionResult(4);
                ((com.google.android.gms.common.api.internal.b_2.b_3) holder).b(status);
                return;
            }
            case 6: {
                SessionPinger pinger = (SessionPinger) target;
                SessionInfo sessionInfo = pinger.session;
                // The ping event is logged only when a session is present, but the next ping is
                // posted 300000 ms (five minutes) later either way, so the cycle keeps running
                // without a session.
                if (sessionInfo != null) {
                    com.google.android.gms.internal.cast.h0_2 castEvent = com.google.android.gms.internal.cast.l1_2.a(sessionInfo);
                    pinger.logger.a(castEvent, com.google.android.gms.internal.cast.j_2.APP_SESSION_PING);
                }
                pinger.handler.postDelayed(pinger.pingTask, 300000L);
                return;
            }
            case 7: {
                com.google.android.gms.internal.cast.g1_2 usageTracker = (com.google.android.gms.internal.cast.g1_2) target;
                // With nothing in g, there is nothing to report and no timestamps change.
                if (usageTracker.g.isEmpty())
                    return;
                long maxRefreshInterval = usageTracker.h.equals(usageTracker.g) ? 172800000 : 86400000; // 48 hours or 24
                long now = System.currentTimeMillis();
                long lastReportTime = usageTracker.f;
                // A stored time of 0 uploads at once; otherwise, with the 24-hour interval, a gap
                // of 90,000,000 ms passes (>= 86,400,000) while 80,000,000 ms waits.
                if (lastReportTime == 0L || now - lastReportTime >= maxRefreshInterval) {
                    com.google.android.gms.internal.cast.g1_2.i.a("Upload the feature usage report.");
                    com.google.android.gms.internal.cast.d1_2.a_2 sessionBuilder = com.google.android.gms.internal.cast.c0_2.p();
                    String packageName = com.google.android.gms.internal.cast.g1_2.j;
                    // Each setter first checks the builder's i flag; when set, n() runs once and
                    // the flag is cleared, so later setters on the same builder skip that step.
                    if (sessionBuilder.i) {
                        sessionBuilder.n();
                        sessionBuilder.i = false;
                    }
                    com.google.android.gms.internal.cast.c0_2.o((com.google.android.gms.internal.cast.c0_2)sessionBuilder.h, packageName);
                    String sessionId = usageTracker.c;
                    if (sessionBuilder.i) {
                        sessionBuilder.n();
                        sessionBuilder.i = false;
                    }
                    com.google.android.gms.internal.cast.c0_2.n((com.google.android.gms.internal.cast.c0_2)sessionBuilder.h, sessionId);
                    // The session entry is built first, then placed in the usage report, and the
                    // report is then wrapped in the event that is logged as API_USAGE_REPORT.
                    com.google.android.gms.internal.cast.c0_2 sessionEntry = (com.google.android.gms.internal.cast.c0_2)((com.google.android.gms.internal.cast.d1_2)sessionBuilder.p());
                    java.util.ArrayList<com.google.android.gms.internal.cast.k_2> features = new java.util.ArrayList<>();
                    features.addAll(usageTracker.g);
                    com.google.android.gms.internal.cast.d1_2.a_2 usageBuilder = com.google.android.gms.internal.cast.z_2.p();
                    if (usageBuilder.i) {
                        usageBuilder.n();
                        usageBuilder.i = false;
                    }
                    com.google.android.gms.internal.cast.z_2.o((com.google.android.gms.internal.cast.z_2)usageBuilder.h, features);
                    if (usageBuilder.i) {
                        usageBuilder.n();
                        usageBuilder.i = false;
                    }
                    com.google.android.gms.internal.cast.z_2.n((com.google.android.gms.internal.cast.z_2)usageBuilder.h, sessionEntry);
                    com.google.android.gms.internal.cast.z_2 usageReport = (com.google.android.gms.internal.cast.z_2)((com.google.android.gms.internal.cast.d1_2)usageBuilder.p());
                    com.google.android.gms.internal.cast.d1_2.a_2 eventBuilder = com.google.android.gms.internal.cast.h0_2.v();
                    if (eventBuilder.i) {
                        eventBuilder.n();
                        eventBuilder.i = false;
                    }
                    com.google.android.gms.internal.cast.h0_2.q((com.google.android.gms.internal.cast.h0_2)eventBuilder.h, usageReport);
                    com.google.android.gms.internal.cast.h0_2 usageEvent = (com.google.android.gms.internal.cast.h0_2)((com.google.android.gms.internal.cast.d1_2)eventBuilder.p());
                    usageTracker.a.a(usageEvent, com.google.android.gms.internal.cast.j_2.API_USAGE_REPORT);
                    SharedPreferences.Editor edit = usageTracker.b.edit();
                    // h is replaced by a copy of g only when they differ, so the next run compares
                    // equal and uses the longer interval until g changes again.
                    if (!usageTracker.h.equals(usageTracker.g)) {
                        HashSet<com.google.android.gms.internal.cast.k_2> reported = new HashSet<>(usageTracker.g);
                        usageTracker.h = reported;
                        for (com.google.android.gms.internal.cast.k_2 feature : reported) {
                            String featureId = Integer.toString(feature.g);
                            String reportTimeKey = usageTracker.c(featureId);
                            String timestampKey = com.google.android.gms.internal.cast.g1_2.b("feature_usage_timestamp_reported_feature_", featureId);
                            // When the two keys differ, the value under reportTimeKey is removed
                            // and moved to timestampKey, and a stored 0 is dropped rather than
                            // copied.
                            if (!TextUtils.equals(reportTimeKey, timestampKey)) {
                                long reportTime = usageTracker.b.getLong(reportTimeKey, 0L);
                                edit.remove(reportTimeKey);
                                if (reportTime != 0L)
                                    edit.putLong(timestampKey, reportTime);
                            }
                        }
                    }
                    // The report time is set in memory and saved with apply(), which writes
                    // asynchronously and returns at once.
                    usageTracker.f = now;
                    edit.putLong("feature_usage_last_report_time", now).apply();
                }
                return;
            }
            case 8: {
                AnalyticsCore core = (AnalyticsCore) target;
                // Initialization and the worker-thread check run before any manifest or permission
                // checks.
                core.checkInitialized();
                AnalyticsDispatcher.checkWorkerThread();
                boolean campaignReceiverEnabled;
                Context ctx = ((AnalyticsContext) core.services).context;
                // The service check runs only when the receiver check passes, so a missing
                // receiver reports just the receiver warning here.
                if (!ReceiverChecker.isReceiverEnabled(ctx))
                    core.warn("AnalyticsReceiver is not registered or is disabled. Register the receiver for reliable dispatching on non-Google Play devices. See http://goo.gl/8Rd3yj for instructions.");
                else
                if (!ManifestChecks.isServiceEnabled(ctx))
                    core.error("AnalyticsService is not registered or is disabled. Analytics service at risk of not starting. See http://goo.gl/8Rd3yj for instructions.");
                // The campaign-receiver result is kept in a static cache, so the registry lookup
                // runs only while the cache is still null.
                if (ReceiverCache.campaignReceiverEnabled != null) {
                    campaignReceiverEnabled = ReceiverCache.campaignReceiverEnabled;
                } else {
                    campaignReceiverEnabled = ReceiverRegistry.isReceiverRegistered(ctx, "com.google.android.gms.analytics.CampaignTrackingReceiver", true);
                    ReceiverCache.campaignReceiverEnabled = campaignReceiverEnabled;
                }
                if (!campaignReceiverEnabled)
                    core.warn("CampaignTrackingReceiver is not registered, not exported or is disabled. Installation campaign tracking is not possible. See http://goo.gl/8Rd3yj for instructions.");
                core.getMonitor().start();
                // The two permission checks are independent: each missing one logs its own error,
                // sets disabled, cancels the alarm and updates the schedule, so both can fire.
                if (!core.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    core.error("Missing required android.permission.ACCESS_NETWORK_STATE. Google Analytics disabled. See http://goo.gl/8Rd3yj for instructions");
                    core.checkInitialized();
                    AnalyticsDispatcher.checkWorkerThread();
                    core.disabled = true;
                    core.alarm.cancel();
                    core.updateSchedule();
                }
                if (!core.hasPermission("android.permission.INTERNET")) {
                    core.error("Missing required android.permission.INTERNET. Google Analytics disabled. See http://goo.gl/8Rd3yj for instructions");
                    core.checkInitialized();
                    AnalyticsDispatcher.checkWorkerThread();
                    core.disabled = true;
                    core.alarm.cancel();
                    core.updateSchedule();
                }
                if (ManifestChecks.isServiceEnabled(core.getContext()))
                    core.info("AnalyticsService registered in the app manifest and enabled");
                else
                    core.warn("AnalyticsService not registered in the app manifest. Hits might not be delivered reliably. See http://goo.gl/8Rd3yj for instructions.");
                // A dispatch is scheduled only when neither permission check disabled the core and
                // dry run is off; updateSchedule still runs in every case.
                if (!core.disabled && !core.config.isDryRun())
                    core.scheduleDispatch();
                core.updateSchedule();
                return;
            }
            case 9:
                // On the main looper nothing is dispatched; this same runnable is submitted to the
                // dispatcher's executor and does the work when that executor runs it.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    DispatchScheduler dispatchScheduler = (DispatchScheduler) target;
                    AnalyticsDispatcher dispatcher = dispatchScheduler.analytics.getDispatcher();
                    // re-run this task off the main thread
                    dispatcher.executor.submit(this);
                } else {
                    DispatchScheduler dispatchScheduler = (DispatchScheduler) target;
                    // scheduledAt is cleared after the dispatch, and reschedule() is called only
                    // when runDispatch returns true.
                    boolean job = dispatchScheduler.runDispatch();
                    dispatchScheduler.scheduledAt = 0L;
                    if (job)
                        dispatchScheduler.reschedule();
                }
                return;
            case 10: {
                AdvertiserDataPoller advertiserDataPoller = (AdvertiserDataPoller) target;
                Object instanceLock = AdvertiserDataPoller.LOCK;
                // A positive value lowers this thread's scheduling priority for the endless
                // polling loop.
                android.os.Process.setThreadPriority(10);
                while (true) {
                    boolean enabled = advertiserDataPoller.enabled;
                    AdvertisingIdClient.Info id = null;
                    if (enabled) {
                        AdvertiserDataFetcher fetcher = (AdvertiserDataFetcher) advertiserDataPoller.fetcher;
                        try {
                            id = AdvertisingIdClient.getAdvertisingIdInfo(fetcher.poller.context);
                        } catch (IllegalStateException e) {
                            AppLogger.logException("IllegalStateException getting Advertising Id Info", e);
                        } catch (IOException e) {
                            AppLogger.logException("IOException getting Ad Id Info", e);
                        } catch (ServicesUnavailableException e) {
                            // After this exception enabled stays false, so later iterations skip
                            // the fetch and only wait and notify.
                            fetcher.poller.enabled = false;
                            AppLogger.logException("GooglePlayServicesNotAvailableException getting Advertising Id Info", e);
                        } catch (Exception e) {
                            AppLogger.logException("Unknown exception. Could not get the Advertising Id Info.", e);
                        }
                    }
                    // A failed or skipped fetch leaves the previous info and lastUpdate unchanged.
                    if (id != null) {
                        advertiserDataPoller.info = id;
                        advertiserDataPoller.lastUpdate = System.currentTimeMillis();
                        AppLogger.verbose("Obtained fresh AdvertisingId info from GmsCore.");
                    }
                    // Threads waiting on the poller's monitor are woken after every iteration,
                    // whether or not fresh info arrived.
                    synchronized (advertiserDataPoller) {
                        advertiserDataPoller.notifyAll();
                    }
                    try {
                        // Waits up to 900000 ms (15 minutes) between fetches unless something
                        // notifies waitLock sooner; an interrupt is logged and the loop goes on.
                        synchronized (advertiserDataPoller.waitLock) {
                            advertiserDataPoller.waitLock.wait(900000);
                        }
                    } catch (InterruptedException ie) {
                        AppLogger.verbose("sleep interrupted in AdvertiserDataPoller thread; continuing");
                    }
                }
            }
            case 11: {
                ReceiverTask taskRunnable = (ReceiverTask) target;
                // pending is cleared before the flush, so it already reads false while the flush
                // runs.
                taskRunnable.pending = false;
                ((EventSink) taskRunnable.sink).flush();
                return;
            }
            case 16: {
                BackgroundTracker backgroundTracker = (BackgroundTracker) target;
                androidx.appcompat.widget.y_2 owner = backgroundTracker.owner;
                long eventTime = backgroundTracker.eventTime;
                long elapsed = backgroundTracker.elapsedTime;
                ((MeasurementHost) owner.i).checkOnWorkerThread();
                ((MeasurementHost) owner.i).log().debug.write("Application going to the background");
                // The background flag in prefs is set only when the BACKGROUND_STATE flag is
                // enabled.
                if (((MeasurementHost) owner.i).services.config.isEnabled(FeatureFlag.BACKGROUND_STATE))
                    ((MeasurementHost) owner.i).prefs().inBackground.set(true);
                // params stays empty unless measurement is enabled and the ENGAGEMENT_TIME flag is
                // on; it is logged with the _ab event in every case.
                Bundle params = new Bundle();
                // When measurement is disabled, the timer is not cancelled and the session is not
                // updated.
                if (!((MeasurementHost) owner.i).services.config.isDisabled()) {
                    ((MeasurementHost) owner.i).sessionTimer.timer.cancel();
                    boolean isLifecycleEnabled;
                    if (((MeasurementHost) owner.i).services.config.isEnabled(FeatureFlag.ENGAGEMENT_TIME)) {
                        SessionTimer sessionTimer = ((MeasurementHost) owner.i).sessionTimer;
                        // With elapsed 50,000 and lastTime 20,000, _et is 30,000 and lastTime
                        // becomes 50,000, so the next interval starts from this moment.
                        long engagementTime = elapsed - sessionTimer.lastTime;
                        sessionTimer.lastTime = elapsed;
                        params.putLong("_et", engagementTime);
                        EventBundles.addScreenParams(((MeasurementHost) owner.i).screens().current(true), params, true);
                        isLifecycleEnabled = true;
                    } else
                        isLifecycleEnabled = false;
                    ((MeasurementHost) owner.i).updateSession(false, isLifecycleEnabled, elapsed);
                }
                ((MeasurementHost) owner.i).events().logEvent("auto", "_ab", eventTime, params);
                return;
            }
            case 12: {
                // No timeout check happens here; the code 13 wrapper reads the holder's state on
                // the holder's own executor.
                ContainerHolder containerHolder = (ContainerHolder) target;
                // the wrapping task checks for a container load timeout
                containerHolder.executor.execute(new DispatchRunnable(this));
                return;
            }
            case 13: {
                ContainerHolder holder = (ContainerHolder) ((DispatchRunnable) target).target;
                int state = holder.state;
                // Only states 1 and 2 are moved to 4; any other state leaves the queued tasks in
                // place.
                if (state == 1 || state == 2) {
                    holder.state = 4;
                    AppLogger.error("Container load timed out after 5000ms.");
                    // Tasks are removed one at a time and handed to the holder's executor until
                    // the pending collection is empty.
                    while (!((ContainerHolder) ((DispatchRunnable) target).target).pendingTasks.isEmpty()) {
                        ContainerHolder container = (ContainerHolder) ((DispatchRunnable) target).target;
                        container.executor.execute(container.pendingTasks.remove());
                    }
                }
                return;
            }
            case 14: {
                AppLogger.info("App's UI deactivated. Dispatching hits.");
                ServiceDispatcher serviceDispatcher = ((ActivityDispatcher) target).manager.dispatcher;
                // A disconnected dispatcher skips the call; a RemoteException from the service is
                // logged and swallowed.
                if (serviceDispatcher.isConnected())
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        serviceDispatcher.service.dispatch();
                        return;
                    } catch (RemoteException e) {
                        AppLogger.logException("Error calling service to dispatch pending events", e);
                        return;
                    }
                return;
            }
            case 15: {
                TagManagerBackend tagManagerBackend = (TagManagerBackend) target;
                // With no containers loaded, the branch warns and returns without dispatching.
                if (tagManagerBackend.containers.isEmpty()) {
                    AppLogger.warn("TagManagerBackend dispatch called without loaded container.");
                    return;
                }
                for (ContainerSession session : tagManagerBackend.containers.values()) {
                    // Each loaded session gets its own ContainerDispatch on that session's
                    // executor.
                    session.executor.execute(new ContainerDispatch(session, 0));
                }
                return;
            }
            case 17: {
                ScheduledTask alarmManagerSchedulerBroadcastReceiver = (ScheduledTask) target;
                alarmManagerSchedulerBroadcastReceiver.execute();
                return;
            }
            case 18: {
                ServiceHolder serviceHolder = (ServiceHolder) target;
                // The listener is read and called while holding the holder's lock, and a null
                // listener is skipped.
                synchronized (serviceHolder.lock) {
                    if (serviceHolder.listener != null) {
                        serviceHolder.listener.onComplete();
                    }
                    return;
                }
            }
            case 19: {
                IntentServiceConnection.PendingIntentRequest request = (IntentServiceConnection.PendingIntentRequest) target;
                String action = request.intent.getAction();
                // 61 is the length of the two fixed texts (41 + 20), so the capacity matches the
                // message exactly; a null action adds "null", four characters, matching
                // String.valueOf.
                StringBuilder sb = new StringBuilder(61 + String.valueOf(action).length());
                sb.append("Service took too long to process intent: ").append(action).append(" App may get closed.");
                Log.w("FirebaseInstanceId", sb.toString());
                // The request is finished after the warning is logged.
                request.finish();
                return;
            }
            case 20: {
                MessageChannel messager = (MessageChannel) target;
                Object channelLock = MessageChannel.LOCK;
                messager.refresh(false);
                return;
            }
            case 21: {
                FirebaseMessaging.a_2 topicsStore = (FirebaseMessaging.a_2) target;
                topicsStore.this$0.b.i();
                return;
            }
            case 22: {
                PreferenceStore preferenceStore = (PreferenceStore) target;
                // Holding the items lock while iterating means other code synchronized on items
                // cannot change them mid-write.
                synchronized (preferenceStore.items) {
                    SharedPreferences.Editor editor = preferenceStore.prefs.edit();
                    String str = preferenceStore.key;
                    StringBuilder sb = new StringBuilder();
                    // Every item is followed by the separator, so items "a" and "b" with ","
                    // stored as "a,b,", with a trailing separator.
                    for (String str2 : preferenceStore.items) {
                        sb.append(str2);
                        sb.append(preferenceStore.separator);
                    }
                    String writeStr = sb.toString();
                    // commit() writes synchronously on this thread, unlike apply().
                    editor.putString(str, writeStr).commit();
                    return;
                }
            }
        }
    }
}
