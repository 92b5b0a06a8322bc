/*
 * Configures a Koin application for the Android app: given a KoinApplication, it binds the
 * Application as the Android context, loads environment properties, then registers eleven module
 * definitions in a single call. Because the class is a function type, it can be passed wherever a
 * KoinApplication configuration block is expected.
 */
package app.attrs

import nl.selsaren.galnolia.Application
import nl.selsaren.galnolia.modules.AppModule
import nl.selsaren.galnolia.modules.AppModule2
import nl.selsaren.galnolia.modules.CoreModule
import nl.selsaren.galnolia.modules.CoreModule2
import nl.selsaren.galnolia.modules.CoreModule3
import nl.selsaren.galnolia.modules.DataModule
import nl.selsaren.galnolia.modules.DataModule2
import nl.selsaren.galnolia.modules.DataModule3
import nl.selsaren.galnolia.modules.DataModules
import nl.selsaren.galnolia.modules.DatabaseModule
import nl.selsaren.galnolia.modules.NetworkModule2
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

class KoinInitializer(val application: Application) : (KoinApplication) -> Unit {
    override fun invoke(koinApplication: KoinApplication) {
        // The context is bound before the module list is loaded, so it is already registered when
        // the modules are handed to Koin.
        koinApplication.androidContext(application)
        // Settings such as API_BASE_URL, from the system properties or the environment
        koinApplication.environmentProperties()

        // This list order is the order in which the modules are handed to Koin.
        val modules = listOf(
            CoreModule2.module,
            AppModule,
            NetworkModule2.module,
            DataModules.dataModule,
            AppModule2.appModule,
            DataModule3.dataModule3,
            DatabaseModule.module,
            DataModule2.dataModule,
            CoreModule3.coreModule3,
            DataModule.module,
            CoreModule.coreModule,
        )
        // Logs the loaded definition count and load time when INFO logging is enabled
        koinApplication.modules(modules)
    }
}
