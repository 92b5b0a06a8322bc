/*
 * Definition for UserRepositoryImp, which takes the Android context plus fourteen dependencies
 * resolved from Koin, one of them qualified as APP_SCOPE.
 */
package nl.selsaren.galnolia.modules

import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import app.playlist.UserRepositoryImp

val mainRepositoryModule: Definition<UserRepositoryImp> = {
    UserRepositoryImp(
        context = androidContext(),
        scope = get(named("APP_SCOPE")),
        api = get(),
        dsApi = get(),
        database = get<NrcDatabase>(),
        downloadHandler = get(),
        userSettingRepo = get(),
        sessionRepo = get(),
        credentialRepo = get(),
        userStorage = get(),
        analyticsTracker = get(),
        appStatisticRepo = get(),
        firebaseTokenRepo = get(),
        playerSettingStorage = get(),
        userDrivenDataWatcher = get()
    )
}
