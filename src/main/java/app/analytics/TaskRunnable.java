/*
 * Runnable that carries one of three background jobs, chosen by taskType, and gives its fields a
 * different meaning for each job. Type 0 loads a container into the loader's cache and reports
 * success to a LoadCallback. Type 1 prepares a ScreenTracker and queues a ConditionalFetchTask.
 * Type 2 fetches conditional properties from the tracker's remote service and always hands a list
 * of Bundles to the callback, empty when the fetch fails.
 */
package app.analytics;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.analytics.ResultCallback;
import app.logging.ErrorLogger;

import app.measurement.ConfigManager;
import app.measurement.ConditionalFetchTask;
import app.measurement.RemoteScreenService;
import app.measurement.ScreenTracker;
import app.measurement.ServiceResult;
import app.measurement.ServiceValidator;

public final class TaskRunnable implements Runnable {
    public final int taskType; // 0: load a container, 1: schedule a conditional fetch, 2: fetch conditional properties
    public final Object owner; // ContainerLoader / ConfigManager / ScreenTracker
    public final String containerId; // also holds taskId
    public final String tag;
    public final Object data;
    public final Object callback;

    public TaskRunnable(ContainerLoader owner, String containerId, String tag, String containerJson,
                        LoadCallback callback) {
        this.taskType = 0;
        this.owner = owner;
        this.containerId = containerId;
        this.tag = tag;
        this.data = containerJson;
        this.callback = callback;
    }

    /**
     * For this job the fields are shifted: tag holds the container id, callback holds the
     * AtomicReference and data holds the resource, while containerId stays null.
     */
    public TaskRunnable(ConfigManager owner, AtomicReference containerHolder,
                        String containerId, String resource) {
        this.taskType = 1;
        this.owner = owner;
        this.containerId = null;
        this.callback = containerHolder;
        this.tag = containerId;
        this.data = resource;
    }

    public TaskRunnable(ScreenTracker owner, String taskId, String route, ServiceResult result,
                        ResultCallback callback) {
        this.taskType = 2;
        this.owner = owner;
        this.containerId = taskId;
        this.tag = route;
        this.data = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean value = false;
        switch (taskType) {
            case 0: {
                try {
                    // A container already in the map is not loaded again, yet the task still
                    // reports success.
                    if (!(((ContainerLoader) owner).containers.containsKey(containerId))) {
                        Session session = ((ContainerLoader) owner).loader
                                .loadContainer(containerId, tag, (String) data);
                        ((ContainerLoader) owner).containers.put(containerId, session);
                    }
                    value = true;
                } catch (Exception e) {
                    // After a load failure value stays false, and the callback below is still
                    // notified with false.
                    ErrorLogger.logError("Fail to load container: ", e, ((ContainerLoader) owner).context);
                }
                try {
                    if (callback != null) {
                        ((LoadCallback) callback).notifyResult(value, containerId);
                    }
                } catch (RemoteException re) {
                    ErrorLogger.logError("Error relaying callback: ", re, ((ContainerLoader) owner).context);
                }
                return;
            }
            case 1: {
                ScreenTracker fetcher = ((ConfigManager) owner).core.getScreenTracker();
                AtomicReference callback = (AtomicReference) this.callback;
                String tag = this.tag;
                String resource = (String) data;
                // The tracker is initialised and its connection ensured before obtainResult(false)
                // supplies the ServiceResult handed to the queued ConditionalFetchTask.
                fetcher.initialize();
                fetcher.ensureConnected();
                ServiceResult delegate = fetcher.obtainResult(false);
                fetcher.execute(new ConditionalFetchTask(fetcher, callback, null, tag, resource, delegate));
                return;
            }
            default: {
                ArrayList<Bundle> results = new ArrayList<>();
                try {
                    RemoteScreenService service = ((ScreenTracker) owner).service;
                    // Returning here still runs the finally block, so the callback receives the
                    // empty list.
                    if (service == null) {
                        ((ScreenTracker) owner).getLogger().error.log(
                                "Failed to get conditional properties; not connected to service",
                                containerId, tag);
                        return;
                    }
                    // On success the remote reply is converted to Bundles and the connection is
                    // refreshed before the finally block delivers them.
                    results = ServiceValidator.toBundleList(service.
                            fetchConditionalProperties(containerId, tag, (ServiceResult) data));
                    ((ScreenTracker) owner).refreshConnection();
                } catch (RemoteException re) {
                    ((ScreenTracker) owner).getLogger().error.log(
                            "Failed to get conditional properties; remote exception",
                            containerId, tag, re);
                    // As with a missing service, the finally block sends the empty list after this
                    // return.
                    return;
                } finally {
                    ((ScreenTracker) owner).getEventSink()
                            .sendResult((ResultCallback) callback, results);
                }
                return;
            }
        }
    }
}
