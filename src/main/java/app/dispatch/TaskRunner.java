/*
 * Runs one of many small deferred jobs, chosen by the integer kind that each constructor fixes,
 * with the job's two arguments stored untyped in primary and secondary. run switches on kind,
 * casts both fields back to the types that constructor took, and hands the two longest jobs to the
 * private helpers loadPreviewContainer and initMeasurement. The jobs cover scheduled-job
 * completion, analytics hit delivery and service connection events, cast status updates, messenger
 * IPC binding and request timeouts, sign-in results, tag container loading and event routing,
 * measurement and upload start-up, and task continuations and listener callbacks. Some jobs pass
 * work on: the preview job may add itself to the holder's pending list, and the tag fan-out job
 * creates a new runner per session. All three fields are final, so running the same instance again
 * repeats the same job with the same arguments.
 */
package app.dispatch;

import a4.ResultStatus;

import a8.Continuation;
import a8.ContinuationException;
import a8.FailureListenerHolder;
import a8.SuccessListenerHolder;
import a8.Task;
import a8.TaskCompletionHandler;
import a8.TaskExecutorHolder;
import a8.TaskListenerHolder;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;

import f7.PackageInspector;

import i3.DispatchCallback;

import j6.AnalyticsDispatcher;
import j6.AnalyticsHit;
import j6.AnalyticsTracker;
import j6.HitEvent;
import j6.HitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import n6.CastApiHolder;
import n6.CastDeviceController;
import n6.CastSessionHolder;
import n6.StoredBundleTask;

import r6.ApplicationStatusUpdate;
import r6.CastLogger;
import r6.CastRemoteController;
import r6.DeviceStatusUpdate;
import r6.EqualityUtils;

import s7.ActivityDispatcher;
import s7.AdInfoProvider;
import s7.AnalyticsContext;
import s7.AnalyticsCore;
import s7.AnalyticsHolder;
import s7.AnalyticsServiceConnection;
import s7.AppLogger;
import s7.ContainerHolder;
import s7.ContainerHolder2;
import s7.ContainerLoadRequest;
import s7.ContainerLoadTask;
import s7.ContainerLoaderConfig;
import s7.ContainerRuntime;
import s7.ContainerSession;
import s7.ContainerStore;
import s7.ContainerVersion;
import s7.HitRequest;
import s7.HitRetryTimer;
import s7.MeasurementEventHandler;
import s7.MeasurementEventListener;
import s7.ServiceConnectionManager;
import s7.ServiceConnectionResult;
import s7.ServiceDispatcher;
import s7.TagCache;
import s7.TagEvent;
import s7.TagManagerBackend;

import t6.PendingRequest;

import app.flags.BuildVersionCheck;
import app.flags.FeatureFlags;
import app.flags.FeatureGate;
import app.flags.InitParams;
import app.flags.RemoteConfigGate;

import v6.ApiSpec;

import v7.AppContext;
import v7.AppIdentity;
import v7.AppMetadata;
import v7.ConfigManager;
import v7.ConsentSettings;
import v7.EventDispatcher;
import v7.EventStore;
import v7.ExecutorTask;
import v7.FeatureFlag;
import v7.Logger;
import v7.MeasurementConfig;
import v7.MeasurementService;
import v7.MeasurementStore;
import v7.MeasurementUtils;
import v7.PendingStateTracker;
import v7.PreferenceStore;
import v7.ReceiverChecker;
import v7.RemoteScreenService;
import v7.ScreenInfo;
import v7.ScreenTracker;
import v7.ServiceBinding;
import v7.ServiceInfo;
import v7.ServiceManager;
import v7.ServiceRequest;
import v7.ServiceValidator;
import v7.UploadBackoff;
import v7.UploadDatabase;
import v7.UploadHandler;
import v7.UploadManager;
import v7.UploadScheduler;
import v7.UploadTask;
import v7.UploadWorker;

import w6.ConnectionClient;
import w6.RemoteErrorLogger;
import w6.SignInCallbacks;

import w7.SignInClient;
import w7.SignInOptions;

import auth.signin.AuthResult;

import z6.AccountAccessor;
import z6.ResolveAccountResponse;

/**
 * Runnable that performs one of several deferred tasks, selected by {@link #kind};
 * {@link #primary} and {@link #secondary} hold the task's arguments.
 */
public final class TaskRunner implements Runnable {
    /**
     * Which argument lands in primary and which in secondary differs by constructor (the cast
     * runners put the controller first, most others put the owner second), and run casts them back
     * by kind alone, so a kind that does not match its arguments fails there with a
     * ClassCastException.
     */
    public final Object primary;
    public final Object secondary;
    /**
     * Set only by the constructors, to a value from 0 to 29; run sends 29, and any value it has no
     * case for, to the failure-listener branch.
     */
    public final int kind;

    /**
     * Builds the kind 0 runner, which tells the scheduler service that the given job is done.
     */
    public TaskRunner(
        JobInfoSchedulerService jobService,
        JobParameters jobParameters
    ) {
        super();
        kind = 0;
        primary = jobService;
        secondary = jobParameters;
    }

    /**
     * Handles a preview URI in two phases under the holder's lock. The first phase checks whether
     * the preview can start and resets the remote service. The second phase performs the same
     * start-up that loads the current container. The lock is dropped between the phases, so the
     * second phase checks the initialized flag again before doing any work.
     */
    private final void loadPreviewContainer() {
        final String requestedUri = String.valueOf((Uri) this.primary);
        AppLogger.debug(new StringBuilder(requestedUri.length() + 25).append("Preview requested to uri ").append(requestedUri).toString());
        final ContainerHolder holder;
        // Every read and write of the holder's state, initialized flag and pending list below
        // happens while holding this lock.
        synchronized (((ContainerHolder) this.secondary).lock) {
            final ContainerHolder current = (ContainerHolder) this.secondary;
            // In state 2 the holder is still starting, so this runner adds itself to the holder's
            // pending list and returns without doing anything else.
            if (current.state == 2) {
                AppLogger.debug("Still initializing. Defer preview container loading.");
                current.pendingTasks.add(this);
                return;
            }
            // Only the id half of the container info pair is needed here; a null id means no
            // container is configured, and the preview is dropped.
            final String containerId = (String) current.getContainerInfo().first;
            if (containerId == null) {
                AppLogger.warn("Preview failed (no container found)");
                return;
            }
            // When setPreview refuses the URI, the method returns without resetting anything, so
            // the currently loaded container stays in use.
            if (!current.previewManager.setPreview(containerId, (Uri) this.primary)) {
                final String uri = String.valueOf((Uri) this.primary);
                AppLogger.warn(new StringBuilder(uri.length() + 73).append("Cannot preview the app with the uri: ").append(uri)
                        .append(". Launching current version instead.").toString());
                return;
            }
            // The preview has already been recorded by setPreview at this point. If start-up has
            // not run yet, returning here leaves the container load to that later start-up.
            if (!current.initialized) {
                final String uri = String.valueOf((Uri) this.primary);
                AppLogger.debug(new StringBuilder(uri.length() + 84).append("Deferring container loading for preview uri: ").append(uri)
                        .append("(Tag Manager has not been initialized).").toString());
                return;
            }
            final String uri = String.valueOf((Uri) this.primary);
            AppLogger.info(new StringBuilder(uri.length() + 36).append("Starting to load preview container: ").append(uri).toString());
            final ServiceDispatcher dispatcher = current.serviceDispatcher;
            boolean reset;
            // The reset counts as done only when the dispatcher is connected and the remote reset
            // call returns normally. A disconnected dispatcher and a RemoteException both end up
            // in the same warning and return below.
            if (dispatcher.isConnected()) {
                try {
                    dispatcher.service.reset();
                    reset = true;
                } catch (RemoteException ex) {
                    AppLogger.logException("Error in resetting service", ex);
                    reset = false;
                }
            } else {
                reset = false;
            }
            if (!reset) {
                AppLogger.warn("Failed to reset TagManager service for preview");
                return;
            }
            // Clearing initialized and moving to state 1 is what lets the second phase below run
            // start-up again instead of returning at once.
            current.initialized = false;
            current.state = 1;
            holder = current;
        }
        Objects.requireNonNull(holder);
        AppLogger.debug("Initializing Tag Manager.");
        final long startTime = System.currentTimeMillis();
        // The lock is taken again; if another thread has finished start-up in the gap, the
        // initialized check makes this call return without loading anything.
        synchronized (holder.lock) {
            if (holder.initialized) {
                return;
            }
            // The finally block sets initialized to true on every exit from this try, including
            // the early return when the manifest service is disabled and any thrown exception, so
            // start-up is attempted at most once per reset.
            try {
                if (!ContainerHolder.isServiceEnabled(holder.context, "com.google.android.gms.tagmanager.TagManagerService")) {
                    AppLogger.warn("Tag Manager fails to initialize (TagManagerService not enabled in the manifest)");
                    return;
                }
                // The container info pair holds the container id first and a path second; loading
                // starts only when both are non-null.
                final Pair pair = holder.getContainerInfo();
                final String containerId = (String) pair.first;
                final String containerPath = (String) pair.second;
                if (containerId != null && containerPath != null) {
                    AppLogger.info(containerId.length() != 0 ? "Loading container ".concat(containerId)
                            : new String("Loading container "));
                    // The load runs on the holder's load executor, and a timeout task is scheduled
                    // on the holder's scheduler 5000 ms later, so the timeout fires even if the
                    // load never reports back.
                    holder.loadExecutor.execute(new ContainerLoadTask(holder, containerId, containerPath));
                    holder.scheduler.schedule(new InitTimeoutTask(holder), 5000L, TimeUnit.MILLISECONDS);
                    // The flag is set before the two registrations, so a RemoteException from
                    // either one is logged and never retried on a later start-up; the component
                    // callbacks are registered even if both proxy calls fail.
                    if (!holder.eventHandlerInstalled) {
                        AppLogger.info("Installing Tag Manager event handler.");
                        holder.eventHandlerInstalled = true;
                        try {
                            holder.measurementProxy.registerEventHandler(new MeasurementEventHandler(holder));
                        } catch (RemoteException ex) {
                            RemoteErrorLogger.logError("Error communicating with measurement proxy: ", ex, holder.context);
                        }
                        try {
                            holder.measurementProxy.registerEventInterceptor(new MeasurementEventListener(holder));
                        } catch (RemoteException ex) {
                            RemoteErrorLogger.logError("Error communicating with measurement proxy: ", ex, holder.context);
                        }
                        holder.context.registerComponentCallbacks(new ActivityDispatcher(holder));
                        AppLogger.info("Tag Manager event handler installed.");
                    }
                } else {
                    AppLogger.warn("Tag Manager's event handler WILL NOT be installed (no container loaded)");
                }
            } finally {
                holder.initialized = true;
            }
        }
        // The time is measured from just before the second lock was taken, so it includes any wait
        // for that lock as well as the submit and scheduling calls; the container load itself runs
        // elsewhere and is not counted.
        final long elapsed = System.currentTimeMillis() - startTime;
        AppLogger.info(new StringBuilder(53).append("Tag Manager initilization took ").append(elapsed).append("ms").toString());
    }

    /**
     * Brings the measurement service up on its worker thread. It builds and attaches its
     * components in a fixed order and marks the service initialized. It then settles consent and
     * first-use timestamps, and either logs why uploading is impossible or reconciles stored app
     * ids and starts collection.
     */
    private final void initMeasurement() {
        final MeasurementService service = (MeasurementService) this.secondary;
        final AppContext appContext = (AppContext) this.primary;
        // Every step below reads or writes preferences and components that are only accessed on
        // the worker thread, so the check comes first.
        service.getScheduler().checkOnWorkerThread();
        // Each component is created, initialized and only then stored in its service field, so a
        // component that is later read through the service has already finished its own set-up.
        final EventStore eventStore = new EventStore(service);
        eventStore.start();
        service.eventStore = eventStore;
        final AppIdentity identity = new AppIdentity(service, appContext.metadataSource);
        identity.initialize();
        service.identity = identity;
        final MeasurementStore store = new MeasurementStore(service);
        store.initialize();
        service.store = store;
        final ScreenTracker screenTracker = new ScreenTracker(service);
        screenTracker.initialize();
        service.screenTracker = screenTracker;
        service.configStore.setUp();
        service.settingsStore.setUp();
        service.utils = new MeasurementUtils(service, 0);
        final AppIdentity registered = service.identity;
        // A second run on the same service throws here, after the components above have already
        // been replaced, so each service must get this job only once.
        if (registered.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        registered.onInitialize();
        registered.measurement.initializedComponents.incrementAndGet();
        // Starts at 1 and is set to 0 only if the remote-config class lookup further down fails;
        // it is not read anywhere else.
        int remoteConfigAvailable = 1;
        registered.initialized = true;
        service.getLog().info.logValue("App measurement initialized, version", 33025L);
        service.getLog().info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        identity.checkInitialized();
        final String packageName = identity.packageName;
        // The hint about faster debug logging is logged only when no custom app id is set; which
        // of the two messages appears depends on whether the package is already in that debug
        // mode.
        if (TextUtils.isEmpty(service.customAppId)) {
            Logger channel;
            String message;
            if (service.getUtils().isFasterDebugApp(packageName)) {
                channel = service.getLog().info;
                message = "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.";
            } else {
                channel = service.getLog().info;
                final String value = String.valueOf(packageName);
                message = value.length() != 0
                        ? "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                        .concat(value)
                        : new String("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ");
            }
            channel.log(message);
        }
        service.getLog().debug.log("Debug-level message logging enabled");
        // Each component is expected to raise initializedComponents once during its set-up. A
        // mismatch is only logged, and the service is still marked initialized just below.
        if (service.expectedComponents != service.initializedComponents.get()) {
            service.getLog().error.logValues("Not all components initialized", service.expectedComponents, service.initializedComponents.get());
        }
        service.initialized = true;
        final InitParams initParams = appContext.initParams;
        service.getScheduler().checkOnWorkerThread();
        // Consent is handled only when both the global gate and the service's consent flag are on.
        // Otherwise the stored consent settings are neither read nor changed here.
        if (FeatureGate.isEnabled() && service.config.isEnabled(FeatureFlag.CONSENT_ENABLED)) {
            ConsentSettings consent = service.getPreferences().getConsentSettings();
            final PreferenceStore consentPreferences = service.getPreferences();
            consentPreferences.checkOnWorkerThread();
            // The stored consent source defaults to 100 when none is saved. It is compared with 30
            // and 40 below, and canOverrideConsent is asked about sources 20 and 40, which are the
            // values this method writes.
            final int consentSource = consentPreferences.getSharedPreferences().getInt("consent_source", 100);
            // With default consent enabled, the manifest-style defaults are read first. Without
            // it, only the consent string in the start-up parameters is considered, and it is
            // stored at source 40 unless it equals DEFAULT.
            final boolean useDefaults = service.config.isEnabled(FeatureFlag.DEFAULT_CONSENT_ENABLED);
            int source = 40;
            ConsentSettings updated;
            if (useDefaults) {
                final MeasurementConfig adConfig = service.config;
                Objects.requireNonNull(adConfig);
                Boolean adStorage;
                if (FeatureGate.isEnabled() && adConfig.isEnabled(FeatureFlag.DEFAULT_CONSENT_ENABLED)) {
                    adStorage = adConfig.getBoolean("google_analytics_default_allow_ad_storage");
                } else {
                    adStorage = null;
                }
                final MeasurementConfig analyticsConfig = service.config;
                Objects.requireNonNull(analyticsConfig);
                Boolean analyticsStorage;
                if (FeatureGate.isEnabled() && analyticsConfig.isEnabled(FeatureFlag.DEFAULT_CONSENT_ENABLED)) {
                    analyticsStorage = analyticsConfig.getBoolean("google_analytics_default_allow_analytics_storage");
                } else {
                    analyticsStorage = null;
                }
                // The configured defaults are used only if at least one of them is set and the
                // preferences allow an update at source 20. For example, an ad storage default of
                // true, no analytics default and permission at 20 give ConsentSettings(true,
                // null), which is stored with source 20.
                if (adStorage == null && analyticsStorage == null || !service.getPreferences().canOverrideConsent(20)) {
                    final AppIdentity current = service.getIdentity();
                    current.checkInitialized();
                    // With no usable defaults, a non-empty GMP app id combined with a stored
                    // source of 30 or 40 writes DEFAULT at source 20 through the config manager;
                    // updated stays null, so the later setConsent step is skipped.
                    if (!TextUtils.isEmpty(current.gmpAppId) && (consentSource == 30 || consentSource == 40)) {
                        service.getConfigManager().setConsent(ConsentSettings.DEFAULT, 20, service.startTime);
                        updated = null;
                        source = 0;
                    } else if (initParams != null && initParams.consentSettings != null && service.getPreferences().canOverrideConsent(40)) {
                        updated = ConsentSettings.fromString(initParams.consentSettings);
                        if (updated.equals(ConsentSettings.DEFAULT)) {
                            updated = null;
                            source = 0;
                        }
                    } else {
                        updated = null;
                        source = 0;
                    }
                } else {
                    updated = new ConsentSettings(adStorage, analyticsStorage);
                    source = 20;
                }
                // A null updated means nothing was chosen at this point. In that case consent
                // keeps the value read from preferences, and applyConsent below receives that
                // value.
                if (updated != null) {
                    service.getConfigManager().setConsent(updated, source, service.startTime);
                    consent = updated;
                }
            } else if (initParams != null && initParams.consentSettings != null && service.getPreferences().canOverrideConsent(40)) {
                updated = ConsentSettings.fromString(initParams.consentSettings);
                if (!updated.equals(ConsentSettings.DEFAULT)) {
                    service.getConfigManager().setConsent(updated, 40, service.startTime);
                    consent = updated;
                }
            }
            // The settings passed here are either the newly stored ones or those read from
            // preferences before any change.
            service.getConfigManager().applyConsent(consent);
        }
        // Both timestamps are written only when still 0, so they keep their first values across
        // restarts. First seen uses the live clock, while first open uses the service's start
        // time.
        if (service.getPreferences().firstSeenTime.get() == 0L) {
            service.getPreferences().firstSeenTime.set(service.clock.currentTimeMillis());
        }
        if (service.getPreferences().firstOpenTime.get() == 0L) {
            service.getLog().verbose.logValue("Persisting first open", service.startTime);
            service.getPreferences().firstOpenTime.set(service.startTime);
        }
        // Pending state that is both stored and reported stale is cleared. Fresh pending state is
        // kept.
        if (service.config.isEnabled(FeatureFlag.STALE_STATE_CLEANUP)) {
            final PendingStateTracker stateTracker = service.getConfigManager().stateTracker;
            if (stateTracker.hasStoredState() && stateTracker.isStale()) {
                stateTracker.measurement.getPreferences().pendingState.set(null);
            }
        }
        // When uploading is impossible, the problems are only logged, and only if measurement is
        // enabled. Collection is not started on this path, but the service flag is still set at
        // the end.
        if (!service.canUpload()) {
            if (service.isMeasurementEnabled()) {
                if (!service.getUtils().hasPermission("android.permission.INTERNET")) {
                    service.getLog().error.log("App is missing INTERNET permission");
                }
                if (!service.getUtils().hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    service.getLog().error.log("App is missing ACCESS_NETWORK_STATE permission");
                }
                // The receiver and service registration checks are skipped for instant apps and
                // for client-side configurations.
                if (!PackageInspector.of(service.context).isInstantApp() && !service.config.isClientSide()) {
                    if (!ReceiverChecker.isReceiverEnabled(service.context)) {
                        service.getLog().error.log("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!ServiceValidator.isServiceEnabled(service.context)) {
                        service.getLog().error.log("AppMeasurementService not registered/enabled");
                    }
                }
                service.getLog().error.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            // Counts as having an app id when either the GMP id or the AdMob id is non-empty; the
            // stored-id comparison and rewrite below run only in that case.
            final AppIdentity gmpIdentity = service.getIdentity();
            gmpIdentity.checkInitialized();
            boolean hasAppIds;
            if (TextUtils.isEmpty(gmpIdentity.gmpAppId)) {
                final AppIdentity admobIdentity = service.getIdentity();
                admobIdentity.checkInitialized();
                hasAppIds = !TextUtils.isEmpty(admobIdentity.admobAppId);
            } else {
                hasAppIds = true;
            }
            if (hasAppIds) {
                service.getUtils();
                final AppIdentity currentGmp = service.getIdentity();
                currentGmp.checkInitialized();
                final String gmpAppId = currentGmp.gmpAppId;
                final PreferenceStore storedGmpPreferences = service.getPreferences();
                storedGmpPreferences.checkOnWorkerThread();
                final String storedGmpAppId = storedGmpPreferences.getSharedPreferences().getString("gmp_app_id", null);
                final AppIdentity currentAdmob = service.getIdentity();
                currentAdmob.checkInitialized();
                final String admobAppId = currentAdmob.admobAppId;
                final PreferenceStore storedAdmobPreferences = service.getPreferences();
                storedAdmobPreferences.checkOnWorkerThread();
                // hasAppIdChanged is given the current and stored values of both ids. When it
                // reports a change, stored preferences and the local database are reset so that
                // data kept under the old ids is not reused.
                if (ServiceValidator.hasAppIdChanged(gmpAppId, storedGmpAppId, admobAppId, storedAdmobPreferences.getSharedPreferences().getString("admob_app_id", null))) {
                    service.getLog().info.log("Rechecking which service to use due to a GMP App Id change");
                    final PreferenceStore resetPreferences = service.getPreferences();
                    resetPreferences.checkOnWorkerThread();
                    // The measurement-enabled choice is read before the preferences file is
                    // cleared and written back afterwards, so it is the only stored setting that
                    // survives the reset; a null value means nothing is written back.
                    final Boolean measurementEnabled = resetPreferences.getMeasurementEnabled();
                    final SharedPreferences.Editor editor = resetPreferences.getSharedPreferences().edit();
                    editor.clear();
                    editor.apply();
                    if (measurementEnabled != null) {
                        resetPreferences.setMeasurementEnabled(measurementEnabled);
                    }
                    // After the database reset, the screen tracker is disconnected and
                    // reconnected, first open is set to this start time, and the cached instance
                    // id is cleared, so the next id request fetches a new one.
                    MeasurementService.checkComponent(service.store);
                    service.store.resetDatabase();
                    service.screenTracker.disconnect();
                    service.screenTracker.reconnect();
                    service.getPreferences().firstOpenTime.set(service.startTime);
                    service.getPreferences().cachedInstanceId.set(null);
                }
                // The current ids are always written back, changed or not, so the next start
                // compares against this run's values.
                final PreferenceStore gmpPreferences = service.getPreferences();
                final AppIdentity savedGmp = service.getIdentity();
                savedGmp.checkInitialized();
                final String newGmpAppId = savedGmp.gmpAppId;
                gmpPreferences.checkOnWorkerThread();
                final SharedPreferences.Editor gmpEditor = gmpPreferences.getSharedPreferences().edit();
                gmpEditor.putString("gmp_app_id", newGmpAppId);
                gmpEditor.apply();
                final PreferenceStore admobPreferences = service.getPreferences();
                final AppIdentity savedAdmob = service.getIdentity();
                savedAdmob.checkInitialized();
                final String newAdmobAppId = savedAdmob.admobAppId;
                admobPreferences.checkOnWorkerThread();
                final SharedPreferences.Editor admobEditor = admobPreferences.getSharedPreferences().edit();
                admobEditor.putString("admob_app_id", newAdmobAppId);
                admobEditor.apply();
            }
            // When consent is enabled but analytics storage is not allowed, the cached instance id
            // is cleared before it is copied into the config manager below.
            if (FeatureGate.isEnabled() && service.config.isEnabled(FeatureFlag.CONSENT_ENABLED) && !service.getPreferences().getConsentSettings().isAnalyticsAllowed()) {
                service.getPreferences().cachedInstanceId.set(null);
            }
            final ConfigManager configManager = service.getConfigManager();
            final String instanceId = service.getPreferences().cachedInstanceId.get();
            configManager.instanceId.set(instanceId);
            // When the gate and rollout flag are on, the remote-config class named in the string
            // is looked up on the app's class loader; if it is missing while rollout ids are
            // stored, those ids are cleared with a warning.
            if (RemoteConfigGate.isEnabled() && service.config.isEnabled(FeatureFlag.ROLLOUT_CHECK)) {
                final MeasurementUtils utils = service.getUtils();
                Objects.requireNonNull(utils);
                try {
                    utils.measurement.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                } catch (ClassNotFoundException ex) {
                    remoteConfigAvailable = 0;
                }
                if (remoteConfigAvailable == 0 && !TextUtils.isEmpty(service.getPreferences().rolloutIds.get())) {
                    service.getLog().warning.log("Remote config removed with active feature rollouts");
                    service.getPreferences().rolloutIds.set(null);
                }
            }
            // With neither a GMP id nor an AdMob id, only the service flag is set before
            // returning; collection, the session timer and the instance id request are all
            // skipped.
            final AppIdentity checkedGmp = service.getIdentity();
            checkedGmp.checkInitialized();
            if (TextUtils.isEmpty(checkedGmp.gmpAppId)) {
                final AppIdentity checkedAdmob = service.getIdentity();
                checkedAdmob.checkInitialized();
                if (TextUtils.isEmpty(checkedAdmob.admobAppId)) {
                    service.getPreferences().serviceFlag.set(service.config.isEnabled(FeatureFlag.SERVICE_START_FLAG));
                    return;
                }
            }
            final boolean enabled = service.isMeasurementEnabled();
            // The deferred-collection preference is written only when neither preferences nor
            // config already define it, and it is set to the opposite of enabled; for example,
            // measurement disabled stores true.
            if (!service.getPreferences().sharedPreferences.contains("deferred_analytics_collection") && !service.config.isDeferredCollectionConfigured()) {
                service.getPreferences().setDeferredCollection(!enabled);
            }
            if (enabled) {
                service.getConfigManager().enableCollection();
            }
            // Starts the session timer and asks the screen tracker for the app instance id; the
            // AtomicReference passed here is not kept by this method.
            service.getSessionTracker().timer.start();
            service.getScreenTracker().requestAppInstanceId(new AtomicReference<>());
            // A stored bundle is replayed through the screen tracker once it is connected, using
            // app metadata built with false; the bundle may be whatever the preference holds,
            // including null.
            if (FeatureFlags.isEnabled() && service.config.isEnabled(FeatureFlag.BUNDLE_RESTORE)) {
                final ScreenTracker tracker = service.getScreenTracker();
                final Bundle bundle = service.getPreferences().storedBundle.get();
                tracker.checkOnWorkerThread();
                tracker.checkInitialized();
                final AppMetadata metadata = tracker.buildAppMetadata(false);
                tracker.runOnConnected(new StoredBundleTask(tracker, bundle, metadata));
            }
        }
        // Reached on every path except the early return above, which sets the same value itself,
        // so the flag always reflects the current config.
        service.getPreferences().serviceFlag.set(service.config.isEnabled(FeatureFlag.SERVICE_START_FLAG));
    }

    /**
     * Dispatches on kind. Each case casts primary and secondary to the types its constructor
     * accepted, and no case changes the runner's own fields.
     */
    public void run() {
        switch (kind) {
            // Reports the job finished with reschedule set to false, so the scheduler treats this
            // run as complete.
            case 0: {
                final JobService jobService = (JobInfoSchedulerService) this.primary;
                final JobParameters jobParameters = (JobParameters) this.secondary;
                final int jobFlag = JobInfoSchedulerService.g;
                jobService.jobFinished(jobParameters, false);
                break;
            }
            // Fills in a missing client id, and when the tracker collects advertising ids, a
            // missing advertising id and tracking flag. It then notifies every listener and
            // delivers the hit, all in that order, so listeners see the filled-in data.
            case 1: {
                final HitEvent hitEvent = (HitEvent) this.primary;
                final AnalyticsTracker analyticsTracker = hitEvent.tracker;
                Objects.requireNonNull(analyticsTracker);
                final TagCache tagCache = hitEvent.getData(TagCache.class);
                if (TextUtils.isEmpty(tagCache.clientId)) {
                    tagCache.clientId = analyticsTracker.analytics.getIdentity().getClientId();
                }
                if (analyticsTracker.collectAdvertisingId && TextUtils.isEmpty(tagCache.advertisingId)) {
                    final AnalyticsContext analytics = analyticsTracker.analytics;
                    AnalyticsContext.checkInitialized(analytics.adInfoProvider);
                    final AdInfoProvider adInfo = analytics.adInfoProvider;
                    tagCache.advertisingId = adInfo.getAdvertisingId();
                    tagCache.adTrackingLimited = adInfo.getAdTrackingFlag();
                }
                final AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) this.secondary;
                for (final HitListener hitListener : analyticsDispatcher.listeners) {
                    hitListener.onHit((HitEvent) this.primary);
                }
                final HitEvent submitted = (HitEvent) this.primary;
                // Delivery must run off the main thread and only for a submitted hit; either check
                // failing throws before anything is delivered.
                Preconditions.checkNotMainThread("deliver should be called from worker thread");
                Preconditions.checkArgument(submitted.submitted, "Measurement must be submitted");
                final List<AnalyticsHit> hits = submitted.hits;
                // Hits are delivered once per distinct URI: if two hits share a URI, only the
                // first in list order gets deliver, and the second is skipped.
                if (!hits.isEmpty()) {
                    final HashSet<Uri> deliveredUris = new HashSet<>();
                    for (final AnalyticsHit hit : hits) {
                        final Uri uri = hit.getUri();
                        if (!deliveredUris.contains(uri)) {
                            deliveredUris.add(uri);
                            hit.deliver(submitted);
                        }
                    }
                }
                break;
            }
            // Applies an application status update to the remote controller; the listener is
            // called when the status string changed or this is the first status update, even if
            // unchanged.
            case 2: {
                final CastRemoteController controller = (CastRemoteController) this.primary;
                final ApplicationStatusUpdate applicationStatusUpdate = (ApplicationStatusUpdate) this.secondary;
                final CastLogger logger = CastRemoteController.LOG;
                Objects.requireNonNull(controller);
                final String status = applicationStatusUpdate.applicationStatus;
                boolean changed;
                if (!EqualityUtils.areEqual(status, controller.applicationStatus)) {
                    controller.applicationStatus = status;
                    changed = true;
                } else {
                    changed = false;
                }
                CastRemoteController.LOG.debug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", changed, controller.firstApplicationStatusUpdate);
                final CastApiHolder.Listener listener = controller.castListener;
                // The first update always reaches the listener, so it learns the initial status.
                // The flag is cleared just after, and later updates notify only on a real change.
                if (listener != null && (changed || controller.firstApplicationStatusUpdate)) {
                    listener.onApplicationStatusChanged();
                }
                controller.firstApplicationStatusUpdate = false;
                break;
            }
            // Applies a device status update to the remote controller. Metadata, volume and mute,
            // active input and standby are compared separately, and each group's listener call
            // fires on change or on the first device update.
            case 3: {
                final CastRemoteController controller = (CastRemoteController) this.primary;
                final DeviceStatusUpdate deviceStatusUpdate = (DeviceStatusUpdate) this.secondary;
                final CastLogger logger = CastRemoteController.LOG;
                Objects.requireNonNull(controller);
                final com.google.android.gms.cast.a_2 metadata = deviceStatusUpdate.applicationMetadata;
                if (!EqualityUtils.areEqual(metadata, controller.applicationMetadata)) {
                    controller.applicationMetadata = metadata;
                    controller.castListener.onApplicationMetadataChanged(metadata);
                }
                final double volume = deviceStatusUpdate.volume;
                boolean volumeChanged;
                // A NaN volume is ignored, and changes of 1.0E-7 or less do not count; for
                // example, 0.5 to 0.50000005 differs by 5E-8 and leaves the stored volume as it
                // is.
                if (!Double.isNaN(volume) && Math.abs(volume - controller.volume) > 1.0E-7) {
                    controller.volume = volume;
                    volumeChanged = true;
                } else {
                    volumeChanged = false;
                }
                final boolean muted = deviceStatusUpdate.muted;
                // A mute change alone also counts as a volume change, so onVolumeChanged fires
                // even when the level is the same.
                if (muted != controller.muted) {
                    controller.muted = muted;
                    volumeChanged = true;
                }
                Double.isNaN(deviceStatusUpdate.stepInterval);
                final CastLogger statusLogger = CastRemoteController.LOG;
                statusLogger.debug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", volumeChanged, controller.firstDeviceStatusUpdate);
                final CastApiHolder.Listener volumeListener = controller.castListener;
                if (volumeListener != null && (volumeChanged || controller.firstDeviceStatusUpdate)) {
                    volumeListener.onVolumeChanged();
                }
                final int activeInputState = deviceStatusUpdate.activeInputState;
                boolean activeInputChanged;
                if (activeInputState != controller.activeInputState) {
                    controller.activeInputState = activeInputState;
                    activeInputChanged = true;
                } else {
                    activeInputChanged = false;
                }
                statusLogger.debug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", activeInputChanged, controller.firstDeviceStatusUpdate);
                final CastApiHolder.Listener inputListener = controller.castListener;
                if (inputListener != null && (activeInputChanged || controller.firstDeviceStatusUpdate)) {
                    inputListener.onActiveInputStateChanged(controller.activeInputState);
                }
                final int standbyState = deviceStatusUpdate.standbyState;
                boolean standbyChanged;
                if (standbyState != controller.standbyState) {
                    controller.standbyState = standbyState;
                    standbyChanged = true;
                } else {
                    standbyChanged = false;
                }
                statusLogger.debug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", standbyChanged, controller.firstDeviceStatusUpdate);
                final CastApiHolder.Listener standbyListener = controller.castListener;
                if (standbyListener != null && (standbyChanged || controller.firstDeviceStatusUpdate)) {
                    standbyListener.onStandbyStateChanged(controller.standbyState);
                }
                // Device settings are copied without any listener call.
                if (!EqualityUtils.areEqual(controller.deviceSettings, deviceStatusUpdate.deviceSettings)) {
                    controller.deviceSettings = deviceStatusUpdate.deviceSettings;
                }
                // Cleared only after all three groups have been checked, so each group's listener
                // sees the first update as forced.
                controller.firstDeviceStatusUpdate = false;
                break;
            }
            // Same steps as case 3, but the controller is reached through the session holder.
            case 4: {
                final CastSessionHolder castSessionHolder = (CastSessionHolder) this.primary;
                final DeviceStatusUpdate deviceStatusUpdate = (DeviceStatusUpdate) this.secondary;
                final CastDeviceController controller = castSessionHolder.controller;
                final CastLogger logger = CastDeviceController.LOG;
                Objects.requireNonNull(controller);
                final com.google.android.gms.cast.a_2 metadata = deviceStatusUpdate.applicationMetadata;
                if (!EqualityUtils.areEqual(metadata, controller.applicationMetadata)) {
                    controller.applicationMetadata = metadata;
                    controller.castListener.onApplicationMetadataChanged(metadata);
                }
                final double volume = deviceStatusUpdate.volume;
                boolean volumeChanged;
                if (!Double.isNaN(volume) && Math.abs(volume - controller.volume) > 1.0E-7) {
                    controller.volume = volume;
                    volumeChanged = true;
                } else {
                    volumeChanged = false;
                }
                final boolean muted = deviceStatusUpdate.muted;
                if (muted != controller.muted) {
                    controller.muted = muted;
                    volumeChanged = true;
                }
                final CastLogger statusLogger = CastDeviceController.LOG;
                statusLogger.debug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", volumeChanged, controller.firstDeviceStatusUpdate);
                final CastApiHolder.Listener volumeListener = controller.castListener;
                if (volumeListener != null && (volumeChanged || controller.firstDeviceStatusUpdate)) {
                    volumeListener.onVolumeChanged();
                }
                Double.isNaN(deviceStatusUpdate.stepInterval);
                final int activeInputState = deviceStatusUpdate.activeInputState;
                boolean activeInputChanged;
                if (activeInputState != controller.activeInputState) {
                    controller.activeInputState = activeInputState;
                    activeInputChanged = true;
                } else {
                    activeInputChanged = false;
                }
                statusLogger.debug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", activeInputChanged, controller.firstDeviceStatusUpdate);
                final CastApiHolder.Listener inputListener = controller.castListener;
                if (inputListener != null && (activeInputChanged || controller.firstDeviceStatusUpdate)) {
                    inputListener.onActiveInputStateChanged(controller.activeInputState);
                }
                final int standbyState = deviceStatusUpdate.standbyState;
                boolean standbyChanged;
                if (standbyState != controller.standbyState) {
                    controller.standbyState = standbyState;
                    standbyChanged = true;
                } else {
                    standbyChanged = false;
                }
                statusLogger.debug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", standbyChanged, controller.firstDeviceStatusUpdate);
                final CastApiHolder.Listener standbyListener = controller.castListener;
                if (standbyListener != null && (standbyChanged || controller.firstDeviceStatusUpdate)) {
                    standbyListener.onStandbyStateChanged(controller.standbyState);
                }
                if (!EqualityUtils.areEqual(controller.deviceSettings, deviceStatusUpdate.deviceSettings)) {
                    controller.deviceSettings = deviceStatusUpdate.deviceSettings;
                }
                controller.firstDeviceStatusUpdate = false;
                break;
            }
            // Same steps as case 2, but the controller is reached through the session holder.
            case 5: {
                final CastSessionHolder castSessionHolder = (CastSessionHolder) this.primary;
                final ApplicationStatusUpdate applicationStatusUpdate = (ApplicationStatusUpdate) this.secondary;
                final CastDeviceController controller = castSessionHolder.controller;
                final CastLogger logger = CastDeviceController.LOG;
                Objects.requireNonNull(controller);
                final String status = applicationStatusUpdate.applicationStatus;
                boolean changed;
                if (!EqualityUtils.areEqual(status, controller.applicationStatus)) {
                    controller.applicationStatus = status;
                    changed = true;
                } else {
                    changed = false;
                }
                CastDeviceController.LOG.debug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", changed, controller.firstApplicationStatusUpdate);
                final CastApiHolder.Listener listener = controller.castListener;
                if (listener != null && (changed || controller.firstApplicationStatusUpdate)) {
                    listener.onApplicationStatusChanged();
                }
                controller.firstApplicationStatusUpdate = false;
                break;
            }
            // Completes a binding for the messenger IPC client while holding the client's lock. A
            // null binder or a failure to wrap it fails the client; otherwise state becomes 2 and
            // a connection task is queued on the client's executor.
            case 6: {
                final t6.MessengerIpcClient client = (t6.MessengerIpcClient) this.primary;
                final IBinder binder = (IBinder) this.secondary;
                synchronized (client) {
                    if (binder == null) {
                        client.fail(0, "Null service connection");
                    }
                    else {
                        try {
                            client.messenger = new androidx.appcompat.widget.y_2(binder);
                        }
                        catch (RemoteException ex) {
                            // After fail, run returns at once, so state stays as it was and no
                            // connection task is queued.
                            client.fail(0, ex.getMessage());
                            return;
                        }
                        // The state is changed before the connection task is queued, and both
                        // happen under the client lock, so that task cannot see the old state.
                        client.state = 2;
                        client.client.executor.execute(new t6.ConnectionTask(client, 1));
                    }
                }
                break;
            }
            // Runs when a request's timeout expires. If the request id is still pending, it is
            // removed, failed with a timed-out status and the client may unbind; if the response
            // already arrived and removed it, nothing happens.
            case 7: {
                final t6.MessengerIpcClient client = (t6.MessengerIpcClient) this.primary;
                final int requestId = ((PendingRequest) this.secondary).requestId;
                synchronized (client) {
                    final PendingRequest pendingRequest = client.pendingRequests.get(requestId);
                    if (pendingRequest != null) {
                        final StringBuilder sb = new StringBuilder(31);
                        sb.append("Timing out request: ");
                        sb.append(requestId);
                        Log.w("MessengerIpcClient", sb.toString());
                        client.pendingRequests.remove(requestId);
                        pendingRequest.fail(new ResultStatus(3, "Timed out waiting for response"));
                        // Called after the removal so that an idle check sees one request fewer.
                        client.unbindIfIdle();
                    }
                }
                break;
            }
            // Handles a sign-in result. A failed connection is passed straight to the callbacks. A
            // failed account resolution is reported the same way, with an extra error log.
            // Otherwise the accessor and scopes are handed on. Every path ends by disconnecting
            // the sign-in client.
            case 8: {
                final ConnectionClient connectionClient = (ConnectionClient) this.secondary;
                final AuthResult authResult = (AuthResult) this.primary;
                final ApiSpec.ClientBuilder<? extends SignInClient, SignInOptions> clientBuilder = ConnectionClient.CLIENT_BUILDER;
                Objects.requireNonNull(connectionClient);
                final ConnectionResult connectionResult = authResult.connectionResult;
                if (connectionResult.isSuccess()) {
                    final ResolveAccountResponse response = authResult.response;
                    final ConnectionResult resolveResult = response.connectionResult;
                    // Resolution can fail even though the connection succeeded; the resolve
                    // result, not the connection result, is reported, and the early return
                    // disconnects first itself.
                    if (!resolveResult.isSuccess()) {
                        final String value = String.valueOf(resolveResult);
                        final StringBuilder sb = new StringBuilder(value.length() + 48);
                        sb.append("Sign-in succeeded with resolve account failure: ");
                        sb.append(value);
                        Log.wtf("SignInCoordinator", sb.toString(), new Exception());
                        ((com.google.android.gms.common.api.internal.b_2.b_3) connectionClient.callbacks).b(resolveResult);
                        connectionClient.signInClient.disconnect();
                        return;
                    }
                    final SignInCallbacks callbacks = connectionClient.callbacks;
                    final AccountAccessor accountAccessor = response.getAccountAccessor();
                    final Set<Scope> scopes = connectionClient.scopes;
                    final com.google.android.gms.common.api.internal.b_2.b_3 b_3 = (com.google.android.gms.common.api.internal.b_2.b_3) callbacks;
                    Objects.requireNonNull(b_3);
                    // An accessor and a scope set must both be present before they are stored; if
                    // either is null, the callbacks get a failure ConnectionResult built with code
                    // 4 instead.
                    if (accountAccessor != null && scopes != null) {
                        b_3.c = accountAccessor;
                        b_3.d = scopes;
                        if (b_3.e) {
                            b_3.a.f(accountAccessor, scopes);
                        }
                    }
                    else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        b_3.b(new ConnectionResult(4));
                    }
                }
                else {
                    ((com.google.android.gms.common.api.internal.b_2.b_3) connectionClient.callbacks).b(connectionResult);
                }
                // Reached after both the success and connection-failure paths, so the sign-in
                // client is released in every case that does not return earlier.
                connectionClient.signInClient.disconnect();
                return;
            }
            // Delivers one hit on the worker thread: it may attach a pending monitoring sample as
            // the _m parameter, then tries the device service, and falls back to the local
            // database and a scheduled dispatch.
            case 9: {
                final AnalyticsCore analyticsCore = (AnalyticsCore) ((AnalyticsHolder) this.secondary).backend;
                HitRequest hitRequest = (HitRequest) this.primary;
                Objects.requireNonNull(analyticsCore);
                Objects.requireNonNull(hitRequest, "null reference");
                AnalyticsDispatcher.assertWorkerThread();
                analyticsCore.checkInitialized();
                // Missing network permissions are only logged here; the hit still goes through the
                // send or store steps below.
                if (analyticsCore.missingNetworkPermissions) {
                    analyticsCore.logInfo("Hit delivery not possible. Missing network permissions. See http://goo.gl/8Rd3yj for instructions");
                }
                else {
                    analyticsCore.logVerbose("Delivering hit", hitRequest);
                }
                // A sample is attached only to hits that carry no _m parameter yet; an absent
                // parameter reads as the empty default.
                if (TextUtils.isEmpty(hitRequest.getParam("_m", ""))) {
                    final HitRetryTimer timer = analyticsCore.getConfigStore().monitoringTimer;
                    final long startTime = timer.getStartTime();
                    long elapsed;
                    // A start time of 0 means the timer is unset, and elapsed counts as 0.
                    // Otherwise elapsed is the absolute distance to now, so clock skew in either
                    // direction counts.
                    if (startTime == 0L) {
                        elapsed = 0L;
                    }
                    else {
                        elapsed = Math.abs(startTime - timer.owner.getClock().currentTimeMillis());
                    }
                    final long interval = timer.interval;
                    Pair<String, Long> pair = null;
                    // For example, with an interval of 1000 ms: an elapsed time of 500 does
                    // nothing, 1500 reads the stored value and count and resets the timer, and
                    // 2500 only resets, discarding the old sample.
                    if (elapsed >= interval) {
                        if (elapsed > interval << 1) {
                            timer.reset();
                        }
                        else {
                            final String string = timer.owner.preferences.getString(timer.getValueKey(), null);
                            final long count = timer.owner.preferences.getLong(timer.getCountKey(), 0L);
                            timer.reset();
                            // A sample needs both a stored value and a positive count; the timer
                            // is reset even when they are missing.
                            if (string != null && count > 0L) {
                                pair = new Pair<>(string, count);
                            }
                        }
                    }
                    // The sample is formatted as count, a colon, then the value; for example,
                    // count 3 and value "x" give "3:x".
                    if (pair != null) {
                        final Long second = pair.second;
                        final String first = pair.first;
                        final String value = String.valueOf(second);
                        final StringBuilder sb = new StringBuilder(String.valueOf(first).length() + value.length() + 1);
                        sb.append(value);
                        sb.append(":");
                        sb.append(first);
                        final String sample = sb.toString();
                        // The params are copied into a new map and a new HitRequest is built with
                        // the same time, secure flag, timestamp, app uid and hit id, so the
                        // request passed in is not changed.
                        final HashMap<String, String> hashMap = new HashMap<String, String>(hitRequest.params);
                        hashMap.put("_m", sample);
                        hitRequest = new HitRequest(analyticsCore, hashMap, hitRequest.clientTime, hitRequest.secure, hitRequest.timestamp, hitRequest.appUid, hitRequest.hitId);
                    }
                }
                analyticsCore.prepareDispatch();
                // If the device service accepts the hit, nothing is stored locally; otherwise it
                // is written to the hit store and a dispatch is scheduled.
                if (analyticsCore.serviceConnection.sendHit(hitRequest)) {
                    analyticsCore.logInfo("Hit sent to the device AnalyticsService for delivery");
                }
                else {
                    try {
                        analyticsCore.hitStore.storeHit(hitRequest);
                        analyticsCore.scheduleDispatch();
                    }
                    catch (SQLiteException ex) {
                        analyticsCore.logError("Delivery failed to save hit to a database", ex);
                        analyticsCore.getMonitor().discardHit(hitRequest, "deliver: failed to insert hit to database");
                    }
                }
                break;
            }
            // Starts a dispatch of locally stored hits and passes the caller's callback through to
            // it.
            case 10:
                ((AnalyticsCore) ((AnalyticsHolder) this.secondary).backend).dispatchLocalHits((DispatchCallback) this.primary);
                break;
            // Handles a connection that arrived after the connect timeout; if the connection is
            // already up, the result is ignored, otherwise it is attached and the backend is told
            // the service is connected.
            case 11: {
                final ServiceConnectionManager manager = (ServiceConnectionManager) this.secondary;
                if (manager.connection.isConnected()) {
                    break;
                }
                manager.connection.logInfo("Connected to service after a timeout");
                final AnalyticsServiceConnection connection = manager.connection;
                final ServiceConnectionResult serviceConnectionResult = (ServiceConnectionResult) this.primary;
                Objects.requireNonNull(connection);
                AnalyticsDispatcher.assertWorkerThread();
                connection.service = serviceConnectionResult;
                connection.onServiceAttached();
                final AnalyticsHolder holder = connection.getAnalytics();
                Objects.requireNonNull(holder);
                AnalyticsDispatcher.assertWorkerThread();
                ((AnalyticsCore) holder.backend).onServiceConnected();
                break;
            }
            // Handles a service disconnect; only when a service is attached is it cleared and the
            // backend told, so a repeated disconnect does nothing.
            case 12: {
                final AnalyticsServiceConnection connection = ((ServiceConnectionManager) this.secondary).connection;
                final ComponentName componentName = (ComponentName) this.primary;
                Objects.requireNonNull(connection);
                AnalyticsDispatcher.assertWorkerThread();
                if (connection.service != null) {
                    connection.service = null;
                    connection.logVerbose("Disconnected from device AnalyticsService", componentName);
                    final AnalyticsHolder holder = connection.getAnalytics();
                    holder.checkInitialized();
                    AnalyticsDispatcher.assertWorkerThread();
                    final AnalyticsCore analyticsCore = (AnalyticsCore) holder.backend;
                    AnalyticsDispatcher.assertWorkerThread();
                    analyticsCore.checkInitialized();
                    analyticsCore.logDebug("Service disconnected");
                }
                break;
            }
            // Routes one tag event by the session's state. In state 2 the event is evaluated now,
            // and in state 1 it is queued. In state 3, passthrough events are logged to the
            // measurement proxy and others are discarded. Any other state drops the event
            // silently.
            case 13: {
                final ContainerSession session = (ContainerSession) this.secondary;
                final TagEvent tagEvent = (TagEvent) this.primary;
                if (session.state == 2) {
                    final String value = String.valueOf(tagEvent.name);
                    AppLogger.debug(value.length() != 0 ? "Evaluating tags for event ".concat(value) : new String("Evaluating tags for event "));
                    session.runtime.evaluateTags(tagEvent);
                }
                else if (session.state == 1) {
                    session.pendingEvents.add(tagEvent);
                    final String name = tagEvent.name;
                    final StringBuilder sb = new StringBuilder(String.valueOf(name).length() + 30);
                    sb.append("Added event ");
                    sb.append(name);
                    sb.append(" to pending queue.");
                    AppLogger.debug(sb.toString());
                }
                else if (session.state == 3) {
                    final String name = tagEvent.name;
                    final StringBuilder sb = new StringBuilder(String.valueOf(name).length() + 61);
                    sb.append("Failed to evaluate tags for event ");
                    sb.append(name);
                    sb.append(" (container failed to load)");
                    AppLogger.debug(sb.toString());
                    if (tagEvent.passthrough) {
                        try {
                            session.measurementProxy.logEvent("app", tagEvent.name, tagEvent.params, tagEvent.getTimestamp());
                            final String loggedName = tagEvent.name;
                            final StringBuilder logged = new StringBuilder(String.valueOf(loggedName).length() + 38);
                            logged.append("Logged passthrough event ");
                            logged.append(loggedName);
                            logged.append(" to Firebase.");
                            AppLogger.debug(logged.toString());
                        }
                        catch (RemoteException ex) {
                            RemoteErrorLogger.logError("Error logging event with measurement proxy:", ex, session.context);
                        }
                    }
                    else {
                        final String value = String.valueOf(tagEvent.name);
                        AppLogger.debug(value.length() != 0 ? "Discarded non-passthrough event ".concat(value) : new String("Discarded non-passthrough event "));
                    }
                }
                break;
            }
            // Finishes a container load for a session: it builds a new runtime, switches the
            // session to state 2, replays queued events, starts the runtime and schedules the next
            // refresh.
            case 14: {
                final ContainerLoadRequest containerLoadRequest = (ContainerLoadRequest) this.primary;
                final ContainerHolder2 containerHolder2 = (ContainerHolder2) containerLoadRequest.resource.container;
                final ContainerVersion version = containerLoadRequest.version;
                final ContainerSession containerSession = (ContainerSession) this.secondary;
                int firstLoad = 0;
                // firstLoad is 1 only when the session had no runtime before this load; only that
                // first load can take the early-refresh branch below.
                if (containerSession.runtime == null) {
                    firstLoad = 1;
                }
                final ContainerLoaderConfig config = containerSession.loaderConfig;
                containerSession.runtime = new ContainerRuntime(config.context, config.measurementProxy, containerHolder2, version, config.executor, config.clock);
                // The state is set before the queued events are replayed, so events routed by case
                // 13 from now on are evaluated at once instead of queued.
                containerSession.state = 2;
                final String containerId = containerSession.containerId;
                final StringBuilder sb = new StringBuilder(String.valueOf(containerId).length() + 48);
                sb.append("Container ");
                sb.append(containerId);
                sb.append(" loaded during runtime initialization.");
                AppLogger.debug(sb.toString());
                final List<TagEvent> pendingEvents = containerSession.pendingEvents;
                if (pendingEvents != null) {
                    for (final TagEvent tagEvent : pendingEvents) {
                        final String value = String.valueOf(tagEvent.name);
                        AppLogger.debug(value.length() != 0 ? "Evaluating tags for pending event ".concat(value) : new String("Evaluating tags for pending event "));
                        containerSession.runtime.evaluateTags(tagEvent);
                    }
                    // Nulling the list after replay means each queued event is evaluated once; a
                    // null list means there was nothing queued.
                    containerSession.pendingEvents = null;
                }
                containerSession.runtime.start();
                final String value = String.valueOf(containerSession.containerId);
                AppLogger.debug(value.length() != 0 ? "Runtime initialized successfully for container ".concat(value) : new String("Runtime initialized successfully for container "));
                final long loadTime = containerLoadRequest.resource.loadTime;
                // The next refresh is 43,200,000 ms plus a random delay after the resource's load
                // time; for example, a random delay of 7,200,000 gives loadTime + 50,400,000.
                final long nextRefresh = containerSession.refreshPolicy.randomDelay(7200000L, 259200000L) + 43200000L + loadTime;
                if (firstLoad != 0) {
                    // On a first load from source 1 whose next refresh is already due, a refresh
                    // is scheduled at once, or after a random delay plus 10,000 ms when the stored
                    // FORBIDDEN_COUNT is positive.
                    if (containerSession.refreshEnabled && containerLoadRequest.source == 1 && nextRefresh < containerSession.clock.currentTimeMillis()) {
                        final ContainerStore refreshPolicy = containerSession.refreshPolicy;
                        ContainerSession.scheduleRefresh(containerSession,
                                Math.max(0L, refreshPolicy.getPreferences().getLong("FORBIDDEN_COUNT", 0L)) != 0L
                                ? refreshPolicy.randomDelay(10000L, 600000L) + 10000L : 0L);
                        break;
                    }
                }
                // Otherwise the refresh waits until nextRefresh, but never less than 900,000 ms;
                // for example, a refresh due in 100,000 ms is pushed to 900,000 ms.
                ContainerSession.scheduleRefresh(containerSession, Math.max(900000L, nextRefresh - containerSession.clock.currentTimeMillis()));
                break;
            }
            // Preview requests go to loadPreviewContainer, which may queue this same runner again
            // on its holder.
            case 15:
                loadPreviewContainer();
                break;
            // Fans a tag event out to every container session by running a new kind 13 runner on
            // each session's own executor; with no sessions it logs an error and sends nothing.
            case 16:
                if (((TagManagerBackend) this.secondary).containers.isEmpty()) {
                    AppLogger.error("TagManagerBackend emit called without loaded container.");
                    break;
                }
                for (final ContainerSession containerSession : ((TagManagerBackend) this.secondary).containers.values()) {
                    containerSession.executor.execute(new TaskRunner(containerSession, (TagEvent) this.primary));
                }
                break;
            // Runs a pending service request; after ensureInitialized, the request either goes to
            // the worker scheduler or is run here.
            case 17: {
                final ExecutorTask executorTask = (ExecutorTask) this.primary;
                executorTask.ensureInitialized();
                if (BuildVersionCheck.isEnabled()) {
                    executorTask.getScheduler().runOnWorker(this);
                }
                else {
                    final ServiceRequest serviceRequest = (ServiceRequest) this.secondary;
                    // A nonzero scheduled time marks the request as pending. Clearing it before
                    // execute makes a second run of this job a no-op until the request is
                    // scheduled again.
                    final int pending = serviceRequest.scheduledTime != 0L ? 1 : 0;
                    serviceRequest.scheduledTime = 0L;
                    if (pending != 0) {
                        serviceRequest.execute();
                    }
                }
                break;
            }
            // Full measurement start-up, which must run once per service; see initMeasurement.
            case 18:
                initMeasurement();
                break;
            // Applies one user property change after making sure the manager has started. A null
            // value deletes the property, any other value sets it, and both are skipped when no
            // app metadata exists for the task's app id.
            case 19: {
                ((EventDispatcher) this.secondary).manager.ensureStarted();
                final ServiceManager manager = ((EventDispatcher) this.secondary).manager;
                final UploadTask uploadTask = (UploadTask) this.primary;
                if (uploadTask.property.getValue() == null) {
                    Objects.requireNonNull(manager);
                    final AppMetadata metadata = manager.getAppMetadata(uploadTask.appId);
                    if (metadata != null) {
                        manager.deleteProperty(uploadTask, metadata);
                    }
                }
                else {
                    Objects.requireNonNull(manager);
                    final AppMetadata metadata = manager.getAppMetadata(uploadTask.appId);
                    if (metadata != null) {
                        manager.setProperty(uploadTask, metadata);
                    }
                }
                break;
            }
            // Passes the enabled value to the config manager with true as the second argument.
            case 20:
                ((ConfigManager) this.secondary).setMeasurementEnabled((Boolean) this.primary, true);
                break;
            // Sends the current screen to the remote service. A null screen sends id 0 with null
            // name and class, while a missing service is only logged.
            case 21: {
                final ScreenTracker screenTracker = (ScreenTracker) this.secondary;
                final RemoteScreenService remoteService = screenTracker.remoteService;
                if (remoteService == null) {
                    screenTracker.getLog().error.log("Failed to send current screen to service");
                    break;
                }
                try {
                    final ScreenInfo screenInfo = (ScreenInfo) this.primary;
                    if (screenInfo == null) {
                        remoteService.setCurrentScreen(0L, null, null, screenTracker.measurement.context.getPackageName());
                    }
                    else {
                        remoteService.setCurrentScreen(screenInfo.screenId, screenInfo.screenName, screenInfo.screenClass, screenTracker.measurement.context.getPackageName());
                    }
                    // Reached only when setCurrentScreen returned normally; a RemoteException
                    // skips it and is logged instead.
                    screenTracker.onServiceCallCompleted();
                }
                catch (RemoteException ex) {
                    screenTracker.getLog().error.logValue("Failed to send current screen to the service", ex);
                }
                break;
            }
            // Forwards the disconnected component name to the screen tracker owned by the binding.
            case 22:
                ScreenTracker.onServiceDisconnected(((ServiceBinding) this.secondary).tracker, (ComponentName) this.primary);
                break;
            // Queues the given runnable on the service manager and processes the queue now; the
            // queue list is created the first time a task is added.
            case 23:
                ((ServiceManager) this.primary).ensureStarted();
                ((ServiceManager) this.primary).checkInitialized();
                if (((ServiceManager) this.primary).pendingTasks == null) {
                    ((ServiceManager) this.primary).pendingTasks = new ArrayList<>();
                }
                ((ServiceManager) this.primary).pendingTasks.add((Runnable) this.secondary);
                ((ServiceManager) this.primary).processPendingTasks();
                break;
            // Builds the upload components on the worker thread, each initialized before it is
            // stored on the manager. It then checks the component count, marks the manager
            // initialized, prepares the database, records first seen and starts the manager.
            case 24: {
                final ServiceManager serviceManager = (ServiceManager) this.secondary;
                final ServiceInfo serviceInfo = (ServiceInfo) this.primary;
                serviceManager.measurement.getScheduler().checkOnWorkerThread();
                final UploadDatabase database = new UploadDatabase(serviceManager);
                database.initialize();
                serviceManager.database = database;
                serviceManager.measurement.config.provider = serviceManager.configProvider;
                final UploadScheduler scheduler = new UploadScheduler(serviceManager);
                scheduler.initialize();
                serviceManager.scheduler = scheduler;
                final UploadWorker worker = new UploadWorker(serviceManager);
                worker.initialize();
                serviceManager.worker = worker;
                final UploadHandler handler = new UploadHandler(serviceManager);
                handler.initialize();
                serviceManager.handler = handler;
                final UploadBackoff backoff = new UploadBackoff(serviceManager);
                backoff.initialize();
                serviceManager.backoff = backoff;
                serviceManager.uploadManager = new UploadManager(serviceManager);
                // A count mismatch is only logged; the manager is still marked initialized and
                // started.
                if (serviceManager.expectedComponents != serviceManager.initializedComponents) {
                    serviceManager.measurement.getLog().error.logValues("Not all upload components initialized", serviceManager.expectedComponents, serviceManager.initializedComponents);
                }
                serviceManager.initialized = true;
                final ServiceManager serviceManager2 = (ServiceManager) this.secondary;
                serviceManager2.measurement.getScheduler().checkOnWorkerThread();
                serviceManager2.getDatabase().prepare();
                // First seen is recorded from the clock only when it is still 0, so an earlier
                // value is kept.
                if (serviceManager2.measurement.getPreferences().firstSeenTime.get() == 0L) {
                    serviceManager2.measurement.getPreferences().firstSeenTime.set(serviceManager2.measurement.clock.currentTimeMillis());
                }
                serviceManager2.start();
                break;
            }
            // Completes a continuation's result task from a finished source task. A canceled
            // source cancels the result without calling the continuation; otherwise its return
            // value or its thrown exception completes the result.
            case 25: {
                final TaskCompletionHandler handler = (TaskCompletionHandler) this.secondary;
                final Task task = (Task) this.primary;
                if (task.isCanceled()) {
                    handler.resultTask.setCanceled();
                    break;
                }
                Object result;
                try {
                    result = ((Continuation) handler.continuation).then(task);
                }
                catch (ContinuationException ex) {
                    // A ContinuationException is unwrapped when its cause is an Exception, so the
                    // result task fails with the continuation's own error; any other cause leaves
                    // the wrapper as the failure.
                    if (ex.getCause() instanceof Exception) {
                        handler.resultTask.setException((Exception) ex.getCause());
                        return;
                    }
                    handler.resultTask.setException(ex);
                    return;
                }
                catch (Exception ex) {
                    handler.resultTask.setException(ex);
                    return;
                }
                handler.resultTask.setResult(result);
                break;
            }
            // Like case 25, but the continuation returns a further task, and the handler is
            // attached to it as success, failure and canceled listener, so the result completes
            // when that task does.
            case 26: {
                final TaskCompletionHandler handler = (TaskCompletionHandler) this.secondary;
                Task nextTask;
                try {
                    nextTask = (Task) ((Continuation) handler.continuation).then((Task) this.primary);
                }
                catch (ContinuationException ex) {
                    if (ex.getCause() instanceof Exception) {
                        handler.resultTask.setException((Exception) ex.getCause());
                        return;
                    }
                    handler.resultTask.setException(ex);
                    return;
                }
                catch (Exception ex) {
                    handler.resultTask.setException(ex);
                    return;
                }
                // A null task cannot be followed, so the handler fails with a NullPointerException
                // instead of waiting forever.
                if (nextTask == null) {
                    handler.fail(new NullPointerException("Continuation returned null"));
                    return;
                }
                // All three listeners use the shared default executor, so the handler's callbacks
                // run there rather than on the thread that completes the task.
                final Executor executor = TaskExecutorHolder.defaultExecutor;
                nextTask.addOnSuccessListener(executor, handler);
                nextTask.addOnFailureListener(executor, handler);
                nextTask.addOnCanceledListener(executor, handler);
                break;
            }
            // Calls the completion listener under its holder's lock; a null listener is skipped,
            // so nothing is called once the listener has been cleared.
            case 27:
                synchronized (((TaskListenerHolder) this.secondary).lock) {
                    if (((TaskListenerHolder) this.secondary).listener != null) {
                        ((TaskListenerHolder) this.secondary).listener.onComplete((Task) this.primary);
                    }
                }
                break;
            // Calls the success listener with the task's result under the holder's lock, skipping
            // a null listener.
            case 28:
                synchronized (((SuccessListenerHolder) this.secondary).lock) {
                    if (((SuccessListenerHolder) this.secondary).listener != null) {
                        ((SuccessListenerHolder) this.secondary).listener.onSuccess(((Task) this.primary).getResult());
                    }
                }
                break;
            // Kind 29 and any kind without its own case land here, calling the failure listener
            // with the task's exception under the holder's lock.
            default:
                synchronized (((FailureListenerHolder) this.secondary).lock) {
                    if (((FailureListenerHolder) this.secondary).listener != null) {
                        ((FailureListenerHolder) this.secondary).listener.onFailure(((Task) this.primary).getException());
                    }
                }
                break;
        }
    }

    public TaskRunner(CastSessionHolder castSessionHolder, ApplicationStatusUpdate applicationStatusUpdate) {
        super();
        kind = 5;
        primary = castSessionHolder;
        secondary = applicationStatusUpdate;
    }

    public TaskRunner(CastSessionHolder castSessionHolder, DeviceStatusUpdate deviceStatusUpdate) {
        super();
        kind = 4;
        primary = castSessionHolder;
        secondary = deviceStatusUpdate;
    }

    public TaskRunner(t6.MessengerIpcClient client, IBinder binder) {
        super();
        kind = 6;
        primary = client;
        secondary = binder;
    }

    public TaskRunner(t6.MessengerIpcClient client, PendingRequest pendingRequest) {
        super();
        kind = 7;
        primary = client;
        secondary = pendingRequest;
    }

    public TaskRunner(TaskCompletionHandler handler, Task task) {
        super();
        kind = 25;
        secondary = handler;
        primary = task;
    }

    /**
     * The third argument is not stored; it only separates this overload from the two-argument one,
     * which selects kind 25 instead of 26.
     */
    public TaskRunner(TaskCompletionHandler handler, Task task, androidx.activity.result.c_2 marker) {
        super();
        kind = 26;
        secondary = handler;
        primary = task;
    }

    public TaskRunner(TaskListenerHolder holder, Task task) {
        super();
        kind = 27;
        secondary = holder;
        primary = task;
    }

    public TaskRunner(SuccessListenerHolder holder, Task task) {
        super();
        kind = 28;
        secondary = holder;
        primary = task;
    }

    /**
     * The only constructor that sets kind 29, which run handles in its default branch.
     */
    public TaskRunner(FailureListenerHolder holder, Task task) {
        super();
        kind = 29;
        secondary = holder;
        primary = task;
    }

    public TaskRunner(AnalyticsDispatcher analyticsDispatcher, HitEvent hitEvent) {
        super();
        kind = 1;
        secondary = analyticsDispatcher;
        primary = hitEvent;
    }

    public TaskRunner(CastRemoteController controller, ApplicationStatusUpdate applicationStatusUpdate) {
        super();
        kind = 2;
        primary = controller;
        secondary = applicationStatusUpdate;
    }

    public TaskRunner(CastRemoteController controller, DeviceStatusUpdate deviceStatusUpdate) {
        super();
        kind = 3;
        primary = controller;
        secondary = deviceStatusUpdate;
    }

    public TaskRunner(AnalyticsHolder analyticsHolder, DispatchCallback callback) {
        super();
        kind = 10;
        secondary = analyticsHolder;
        primary = callback;
    }

    public TaskRunner(AnalyticsHolder analyticsHolder, HitRequest hitRequest) {
        super();
        kind = 9;
        secondary = analyticsHolder;
        primary = hitRequest;
    }

    public TaskRunner(ServiceConnectionManager manager, ComponentName componentName) {
        super();
        kind = 12;
        secondary = manager;
        primary = componentName;
    }

    public TaskRunner(ServiceConnectionManager manager, ServiceConnectionResult connectionResult) {
        super();
        kind = 11;
        secondary = manager;
        primary = connectionResult;
    }

    public TaskRunner(ContainerSession containerSession, TagEvent tagEvent) {
        super();
        kind = 13;
        secondary = containerSession;
        primary = tagEvent;
    }

    public TaskRunner(ContainerSession containerSession, ContainerLoadRequest containerLoadRequest) {
        super();
        kind = 14;
        secondary = containerSession;
        primary = containerLoadRequest;
    }

    public TaskRunner(ContainerHolder containerHolder, Uri uri) {
        super();
        kind = 15;
        secondary = containerHolder;
        primary = uri;
    }

    public TaskRunner(TagManagerBackend tagManagerBackend, TagEvent tagEvent) {
        super();
        kind = 16;
        secondary = tagManagerBackend;
        primary = tagEvent;
    }

    /**
     * The request goes in secondary and the executor task in primary, the order case 17 reads them
     * back in.
     */
    public TaskRunner(ServiceRequest serviceRequest, ExecutorTask executorTask) {
        super();
        kind = 17;
        secondary = serviceRequest;
        primary = executorTask;
    }

    public TaskRunner(MeasurementService measurementService, AppContext appContext) {
        super();
        kind = 18;
        secondary = measurementService;
        primary = appContext;
    }

    public TaskRunner(EventDispatcher eventDispatcher, UploadTask uploadTask) {
        super();
        kind = 19;
        secondary = eventDispatcher;
        primary = uploadTask;
    }

    public TaskRunner(ConfigManager configManager, Boolean enabled) {
        super();
        kind = 20;
        secondary = configManager;
        primary = enabled;
    }

    public TaskRunner(ScreenTracker screenTracker, ScreenInfo screenInfo) {
        super();
        kind = 21;
        secondary = screenTracker;
        primary = screenInfo;
    }

    public TaskRunner(ServiceBinding serviceBinding, ComponentName componentName) {
        super();
        kind = 22;
        secondary = serviceBinding;
        primary = componentName;
    }

    /**
     * Unlike most constructors here, the owner goes in primary and the queued runnable in
     * secondary, which is how case 23 reads them.
     */
    public TaskRunner(ServiceManager serviceManager, Runnable runnable) {
        super();
        kind = 23;
        primary = serviceManager;
        secondary = runnable;
    }

    public TaskRunner(ServiceManager serviceManager, ServiceInfo serviceInfo) {
        super();
        kind = 24;
        secondary = serviceManager;
        primary = serviceInfo;
    }

    /**
     * The connection client goes in secondary and the result in primary, the order case 8 casts
     * them back in.
     */
    public TaskRunner(ConnectionClient connectionClient, AuthResult result) {
        super();
        kind = 8;
        secondary = connectionClient;
        primary = result;
    }
}
