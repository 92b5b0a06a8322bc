/*
 * Creates UserDataRefresher from the APP_SCOPE-qualified dependency and the user and playlist
 * repositories, each resolved by type from Koin.
 */
package nl.selsaren.galnolia.modules

import nl.selsaren.galnolia.network.refresh.UserDataRefresher
import org.koin.core.qualifier.named
import org.koin.core.definition.Definition

val UserDataRefresherModule: Definition<UserDataRefresher> = {
    UserDataRefresher(
        scope = get(named("APP_SCOPE")),
        userRepo = get(),
        playlistRepo = get()
    )
}
