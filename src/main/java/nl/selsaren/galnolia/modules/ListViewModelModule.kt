/*
 * Builds QueueViewModel from the queue repository, player, user repository and queue manager, each
 * resolved by type.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.definition.Definition
import app.queue.QueueViewModel

val QueueViewModelDefinition: Definition<QueueViewModel> = {
    QueueViewModel(
        queueRepo = get(),
        player = get(),
        userRepo = get(),
        queueManager = get()
    )
}
