/*
 * Builds QueueManagerImp from the APP_SCOPE-qualified dependency and seven collaborators resolved
 * by type, among them the player, sleep timer, paywall manager and navigator.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.core.definition.Definition
import player.QueueManagerImp

val playbackModule: Definition<QueueManagerImp> = {
    QueueManagerImp(
        scope = get(named("APP_SCOPE")),
        player = get(),
        userRepo = get(),
        sleepTimer = get(),
        podcastRepo = get(),
        paywallManager = get(),
        queueLoaderFactory = get(),
        navigator = get()
    )
}
