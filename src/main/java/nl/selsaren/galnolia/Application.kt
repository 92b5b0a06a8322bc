/*
 * Prepares the process at start: WorkManager, Crashlytics, the Koin container, Coil's image
 * loader, Adjust tracking, notification channels and a download cleanup job. Koin is started
 * before anything that pulls objects from it, namely the Coil client, the user data refresher and
 * AdjustHelper. The refresher and the cleanup job are set up only when isMainProcess returns true.
 */
package nl.selsaren.galnolia

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.content.getSystemService
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkManagerImpl
import app.attrs.KoinInitializer
import app.attrs.ValueSupplier
import app.lifecycle.ActivityTracker
import app.tracking.AdjustHelper
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import coil.Coil
import coil.ImageLoader
import okhttp3.OkHttpClient
import org.koin.android.ext.android.getKoin
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.StringQualifier
import java.util.concurrent.TimeUnit
import nl.nrc.audio.R
import nl.selsaren.galnolia.network.refresh.UserDataRefresher
import nl.selsaren.galnolia.util.isMainProcess
import nl.selsaren.galnolia.work.AutomaticDownloadRemoveWork

class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()

        // getInstance near the end relies on WorkManager having been initialized here with a
        // default Configuration.
        WorkManagerImpl.initialize(
            this,
            Configuration.Builder().build()
        )

        // Initialize Firebase
        if(!isMainProcess(this)) {
            FirebaseApp.initializeApp(this)
        }
        FirebaseCrashlytics.getInstance().setCustomKey("GIT_HASH", "90348de9")

        // Start Dependency Injection
        val koinDeclaration = KoinInitializer(this)
        val globalContext = GlobalContext
        // Registration comes before the declaration so later getKoin() calls find this
        // application, and eager instances are created last because they may depend on any
        // definition the declaration loads.
        synchronized(globalContext) {
            val koinApplication = KoinApplication.init()
            globalContext.register(koinApplication)
            koinDeclaration(koinApplication)
            koinApplication.createEagerInstances()
        }

        // Setup coil
        val koin = getKoin()
        val clientQualifier = StringQualifier("COIL_OK_HTTP_CLIENT")
        // Koin throws here unless the declaration bound an OkHttpClient under this qualifier.
        val okHttpClient = koin.get(OkHttpClient::class, clientQualifier, null)
        val imageLoaderBuilder = ImageLoader.Builder(this)
        val clientSupplier = ValueSupplier(okHttpClient)
        // Coil asks the supplier for the client when it first loads an image
        imageLoaderBuilder.okHttpClient(clientSupplier)
        val imageLoader = imageLoaderBuilder.build()
        Coil.setImageLoader(imageLoader)

        if(isMainProcess(this)) {
            // Start user refresher
            val refresher = getKoin()
                .get(UserDataRefresher::class, null, null)
            // The refresher observes the app process's lifecycle as a whole, not that of any
            // single activity.
            ProcessLifecycleOwner.get().lifecycle.addObserver(refresher)
        }

        // Setup activity tracker
        registerActivityLifecycleCallbacks(ActivityTracker.Companion.instance)

        // Setup Adjust tracker
        Adjust.onCreate(AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production"))
        // While offline, the Adjust SDK holds tracked activity instead of sending it.
        Adjust.setOfflineMode(true)

        registerActivityLifecycleCallbacks(
            getKoin().get(AdjustHelper::class, null, null)
        )

        // Notification channels exist only from API 26, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels = listOf(
                NotificationChannel(getString(R.string.notification_channel_id_default),
                    getString(R.string.notification_channel_title_default),
                    NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel(
                    getString(R.string.notification_channel_id_new_episodes),
                    getString(R.string.notification_channel_title_new_episodes),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )

            // When no NotificationManager is returned, the ?. call skips channel creation.
            getSystemService<NotificationManager>()?.createNotificationChannels(channels)
        }

        if(isMainProcess(this@Application)) {
            // REPLACE means each main-process start cancels any pending RemoveDownloadsWork and
            // schedules it anew. Linear backoff waits 10 000 ms times the attempt count between
            // retries: 10 s, then 20 s, then 30 s.
            WorkManagerImpl.getInstance(this).enqueueUniqueWork("RemoveDownloadsWork",
                ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(AutomaticDownloadRemoveWork::class.java)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10 * 1000L, TimeUnit.MILLISECONDS)
                    .build()
            )
        }
    }
}
