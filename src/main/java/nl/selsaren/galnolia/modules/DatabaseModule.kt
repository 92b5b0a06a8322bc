/*
 * Koin module that registers the Room database, the settings and storage singletons, and four
 * FlowSharedPreferences told apart by name qualifiers. Each entry hands construction to a
 * definition object, so Koin builds it on first resolution and reuses that instance afterwards.
 */
package nl.selsaren.galnolia.modules

import flowprefs.FlowSharedPreferences
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.settings.AppStats
import app.settings.PlaylistSettings
import app.settings.ScreenConfigStore
import app.settings.UserSettings
import storage.CredentialStorage
import storage.UserStorage
import storage.SessionStorage

object DatabaseModule {

    val module: Module = module {

        single<NrcDatabase>(definition = DatabaseDefinition)

        // ScreenConfigStore registered here is what ResourceRepositoryProvider resolves by type.
        single<ScreenConfigStore>(definition = MoshiAdapterDefinition)
        single<AppStats>(definition = AppStatsFactory)
        single<UserSettings>(definition = UserSettingsFactory)
        single<PlaylistSettings>(definition = PlayerSettingsFactory)
        // SessionStorage and CredentialStorage registered here are what RepositoryProvider and
        // DataSourceProvider resolve by type alone.
        single<SessionStorage>(definition = SecurePrefsMoshiDefinition)
        single<CredentialStorage>(definition = SecurePrefsDefinition)
        single<UserStorage>(definition = SecurePrefsJsonStore)

        // Flow prefs
        single<FlowSharedPreferences>(named("SECURE_PREFS"), definition = SecureStorageProvider)
        // All four share one type, so a caller must pass the matching named qualifier; an
        // unqualified lookup of FlowSharedPreferences matches none of them.
        single<FlowSharedPreferences>(named("APP_STATS_PREFS"), definition = AppStatsStoreFactory)
        single<FlowSharedPreferences>(named("PLAYER_SETTINGS_PREFS"), definition = PlayerSettingsStoreFactory)
        single<FlowSharedPreferences>(named("USER_SETTINGS_PREFS"), definition = UserSettingsStoreDefinition)
    }
}
