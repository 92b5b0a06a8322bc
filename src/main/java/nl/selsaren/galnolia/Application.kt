package nl.selsaren.galnolia

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.content.getSystemService
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import app.attrs.KoinInitializer
import app.attrs.ValueSupplier
import app.lifecycle.ActivityTracker
import app.tracking.AdjustHelper
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.TimeUnit
import nl.nrc.audio.R
import nl.selsaren.galnolia.network.refresh.UserDataRefresher
import nl.selsaren.galnolia.util.isMainProcess
import nl.selsaren.galnolia.work.AutomaticDownloadRemoveWork

class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()

        v1.k_2.e(
            this,
            u1.a_2(u1.a_2.a_3())
        )

        // Initialize Firebase
        if(!isMainProcess(this)) {
            FirebaseApp.initializeApp(this)
        }
        FirebaseCrashlytics.getInstance().setCustomKey("GIT_HASH", "90348de9")

        // Start Dependency Injection
        val koinDeclaration = KoinInitializer(this)
        val globalContext = rg.a_2.b
        synchronized(globalContext) {
            val koinApplication = pg.a_2.b()
            globalContext.a(koinApplication)
            koinDeclaration(koinApplication)
            koinApplication.a()
        }

        // Setup coil
        val koin = ig.p_2.d(this)
        val clientQualifier = yg.b_2("COIL_OK_HTTP_CLIENT")
        val okHttpClient = (koin.h as b1.k0_2).g().a(uf.b0_2::class, clientQualifier, null) as uf.b0_2
        val imageLoaderBuilder = j2.g_2.a_2(this)
        val clientSupplier = ValueSupplier(okHttpClient)
        // The read value is not used
        y2.d_2.a
        val lazyClient = w6.o_2.g(clientSupplier)
        imageLoaderBuilder.b = y2.c_2(lazyClient)
        val imageLoader = imageLoaderBuilder.a()
        synchronized(j2.a_2::class.java) {
            j2.a_2.a = imageLoader
        }

        if(isMainProcess(this)) {
            // Start user refresher
            val refresher = (ig.p_2.d(this).h as b1.k0_2).g()
                .a(UserDataRefresher::class, null, null) as UserDataRefresher
            ProcessLifecycleOwner.get().lifecycle.addObserver(refresher)
        }

        // Setup activity tracker
        registerActivityLifecycleCallbacks(ActivityTracker.Companion.instance)

        // Setup Adjust tracker
        Adjust.onCreate(AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production"))
        Adjust.setOfflineMode(true)

        registerActivityLifecycleCallbacks(
            (ig.p_2.d(this).h as b1.k0_2).g().a(AdjustHelper::class, null, null) as AdjustHelper
        )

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

            getSystemService<NotificationManager>()?.createNotificationChannels(channels)
        }

        if(isMainProcess(this@Application)) {
            v1.k_2.d(this).b("RemoveDownloadsWork",
                ExistingWorkPolicy.REPLACE,
            u1.i_2.a_2(AutomaticDownloadRemoveWork::class.java)
                    .b(BackoffPolicy.LINEAR, 10 * 1000L, TimeUnit.MILLISECONDS)
                    .a()
            )
        }
    }
}
