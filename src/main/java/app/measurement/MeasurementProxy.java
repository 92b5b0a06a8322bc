/*
 * Adapts IAppMeasurement calls onto an AppMeasurementImpl. Most methods wrap their arguments in a
 * task and run it on the bridge's executor. Getters then block the calling thread on a
 * ResultFuture for a fixed timeout, from 50 ms up to 10 s. When no usable value arrives, they
 * substitute an empty collection or a default. Both logEvent variants call the bridge directly on
 * the caller's thread. setEventInterceptor first tries the bridge's service synchronously and uses
 * the executor only as a fallback.
 */
package app.measurement;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import measurementcore.AppInstanceIdTask;
import app.flags.AppMeasurementImpl;
import measurementcore.ClearEventListenersTask;
import measurementcore.ConditionalUserPropertiesTask;
import measurementcore.CurrentScreenClassTask;
import measurementcore.CurrentScreenNameTask;
import measurementcore.EndSessionTask;
import measurementcore.GenerateEventIdTask;
import measurementcore.GmpAppIdTask;
import measurementcore.LogEventTask;
import measurementcore.MaxUserPropertiesTask;
import app.flags.ResultFuture;
import measurementcore.SetConditionalUserPropertiesTask;
import measurementcore.SetEventInterceptorTask;
import measurementcore.UserPropertiesTask;

import measurementapi.EventListener;
import measurementapi.EventInterceptor;
import measurementapi.IAppMeasurement;

/**
 * Forwards {@link IAppMeasurement} calls to an {@link AppMeasurementImpl}, mostly as tasks on its executor.
 */
public final class MeasurementProxy implements IAppMeasurement {
    /**
     * Every method uses this object directly, reading its executor, service and nonceCounter
     * without any copy.
     */
    public final AppMeasurementImpl bridge;

    public MeasurementProxy(AppMeasurementImpl bridge) {
        this.bridge = bridge;
    }

    @Override
    public void registerEventListener(EventListener eventListener) {
        bridge.registerEventListener(eventListener);
    }

    @Override
    public void setEventInterceptor(EventInterceptor eventInterceptor) {
        // Fails fast with a NullPointerException before any task or adapter is created; the same
        // guard opens each task-based method.
        Objects.requireNonNull(bridge);
        // One adapter instance serves both the direct service call and the queued fallback, so
        // both paths register the same wrapper.
        final AppMeasurementImpl.EventInterceptorAdapter proxy = new AppMeasurementImpl.EventInterceptorAdapter(eventInterceptor);
        // With no service available, the code goes straight to the executor path below.
        if (bridge.service != null) {
            /**
             * Try running on the calling thread first, we can handle if it's not supported on the
             * remote.
             */
            try {
                bridge.service.setEventInterceptor(proxy);
                // Returning here keeps the interceptor from also being queued after the direct
                // call succeeds.
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                // Only the listed exception types are caught and logged; any other runtime
                // exception propagates to the caller without a retry.
                Log.w("FA", "Failed to set event interceptor on calling thread. Trying again on the dynamite thread.");
            }
        }
        final SetEventInterceptorTask task = new SetEventInterceptorTask(bridge, proxy);
        bridge.executor.execute(task);
    }

    @Override
    public void enqueueLogEvent(final String appId, final String name, final Bundle params) {
        Objects.requireNonNull(bridge);
        // Unlike logEvent, this only queues the work and returns at once, so the event is logged
        // later on the executor.
        final LogEventTask task = new LogEventTask(bridge, appId, name, params);
        bridge.executor.execute(task);
    }

    @Override
    public void logEvent(String appId, String name, Bundle params) {
        // Passes true for both flags and a null timestamp; the timestamp variant below differs
        // only in passing false for the second flag and the given timestamp.
        bridge.logEventInternal(appId, name, params, true, true, null);
    }

    @Override
    public void logEventWithTimestamp(final String appId, final String name, final Bundle params, final long timestamp) {
        bridge.logEventInternal(appId, name, params, true, false, timestamp);
    }

    @Override
    public List<Bundle> getConditionalUserProperties(final String appId, final String name) {
        Objects.requireNonNull(bridge);
        ResultFuture resultFuture = new ResultFuture();
        final ConditionalUserPropertiesTask task = new ConditionalUserPropertiesTask(bridge, appId, name, resultFuture);
        bridge.executor.execute(task);
        // Blocks up to 5000 ms; the cast to List is unchecked, so the element type is not verified
        // at runtime.
        List<Bundle> list = ResultFuture.unwrap(resultFuture.awaitBundle(5000), List.class);
        if (list == null) {
            // The caller always gets a non-null list, empty when nothing arrived in time.
            list = Collections.emptyList();
        }
        return list;
    }

    @Override
    public void setConditionalUserProperty(Bundle conditionalUserPropertyBundle) {
        Objects.requireNonNull(bridge);
        SetConditionalUserPropertiesTask task = new SetConditionalUserPropertiesTask(bridge, conditionalUserPropertyBundle);
        bridge.executor.execute(task);
    }

    @Override
    public Map<String, Object> getUserProperties(String appId, String name, boolean includeInternal) {
        Objects.requireNonNull(bridge);
        ResultFuture future = new ResultFuture();
        final UserPropertiesTask task = new UserPropertiesTask(bridge, appId, name, includeInternal, future);
        bridge.executor.execute(task);
        // Blocks up to 5000 ms waiting for the task to fill the future.
        Bundle bundle = future.awaitBundle(5000);
        Map<String, Object> map;
        if (bundle == null || bundle.size() == 0) {
            // This empty map is immutable, while the populated branch returns a mutable HashMap.
            map = Collections.emptyMap();
        } else {
            map = new HashMap<>(bundle.size());
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Only Double, Long and String values survive; for example, a bundle {a=1L,
                // b=true, c="x"} yields the map {a=1L, c="x"}.
                if (value instanceof Double || value instanceof Long || value instanceof String) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    @Override
    public String getCurrentScreenClass() {
        Objects.requireNonNull(bridge);
        ResultFuture future = new ResultFuture();
        final CurrentScreenClassTask task = new CurrentScreenClassTask(bridge, future);
        bridge.executor.execute(task);
        // Blocks the caller for at most 500 ms; the result is whatever awaitString yields.
        return future.awaitString(500);
    }

    @Override
    public String getCurrentScreenName() {
        Objects.requireNonNull(bridge);
        ResultFuture future = new ResultFuture();
        final CurrentScreenNameTask task = new CurrentScreenNameTask(bridge, future);
        bridge.executor.execute(task);
        // Waits only 50 ms, a shorter limit than the other string getters use.
        return future.awaitString(50);
    }

    @Override
    public String getGmpAppId() {
        Objects.requireNonNull(bridge);
        final ResultFuture future = new ResultFuture();
        final GmpAppIdTask task = new GmpAppIdTask(bridge, future);
        bridge.executor.execute(task);
        return future.awaitString(500);
    }

    @Override
    public String getAppInstanceId() {
        Objects.requireNonNull(bridge);
        final ResultFuture future = new ResultFuture();
        final AppInstanceIdTask task = new AppInstanceIdTask(bridge, future);
        bridge.executor.execute(task);
        // Blocks up to 500 ms like getGmpAppId and getCurrentScreenClass.
        return future.awaitString(500);
    }

    @Override
    public void clearEventListeners(String appId) {
        Objects.requireNonNull(bridge);
        final ClearEventListenersTask task = new ClearEventListenersTask(bridge, appId);
        // Fire-and-forget; the listeners are cleared later on the executor thread.
        bridge.executor.execute(task);
    }

    @Override
    public void endSession(String appId) {
        Objects.requireNonNull(bridge);
        final EndSessionTask task = new EndSessionTask(bridge, appId);
        // Queued without waiting, so the session may still be active when this returns.
        bridge.executor.execute(task);
    }

    @Override
    public int getMaxUserProperties(String appId) {
        Objects.requireNonNull(bridge);
        ResultFuture future = new ResultFuture();
        final MaxUserPropertiesTask task = new MaxUserPropertiesTask(bridge, appId, future);
        bridge.executor.execute(task);
        // Uses the longest wait in this class, up to 10 s.
        final Integer valueInt = ResultFuture.unwrap(future.awaitBundle(10000), Integer.class);
        // Falls back to 25 when no Integer came back.
        return valueInt == null ? 25 : valueInt;
    }

    @Override
    public long generateEventId() {
        Objects.requireNonNull(bridge);
        final ResultFuture future = new ResultFuture();
        final GenerateEventIdTask task = new GenerateEventIdTask(bridge, future);
        bridge.executor.execute(task);
        // Waits up to 500 ms before using the local fallback.
        final Long aLong = ResultFuture.unwrap(future.awaitBundle(500), Long.class);
        final long value;
        if (aLong == null) {
            // No id came back in time: derive one locally from a counter and a time-seeded random.
            value = bridge.nonceCounter + 1;
            // The counter is stored before the random part is added, so successive fallbacks still
            // differ in their base value.
            bridge.nonceCounter = value;
            // For example, a counter of 4 is stored as 5 and the method returns 5 plus a random
            // long; the long addition wraps on overflow, so the id can be negative.
            return value + new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong();
        } else {
            return aLong;
        }
    }
}
