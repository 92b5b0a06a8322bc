/*
 * Broadcasts a bare UserDataChange signal: onChanged emits into a shared flow, and changes hands
 * out a wrapper that forwards each emission to its collector as UserDataChange.
 */
package galnolia.data.watcher

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class UserDrivenDataWatcherImpl : UserDataWatcher {
    /**
     * Built with default settings, so it has no replay and no extra buffer: emit suspends until
     * every current collector takes the value, and a signal sent with no collector is lost.
     */
    private val events: MutableSharedFlow<UserDataChange> = MutableSharedFlow()
    private val mappedFlow = MappedFlow(events)

    override suspend fun onChanged() {
        events.emit(UserDataChange)
    }

    /**
     * Every call returns the same wrapper instance; each collect on it opens a new subscription to
     * the shared flow.
     */
    override fun changes(): Flow<UserDataChange> = mappedFlow

    class MappedFlow(private val events: Flow<UserDataChange>) :
        Flow<UserDataChange> {
        override suspend fun collect(collector: FlowCollector<UserDataChange>) {
            events.collect(MappedCollector(collector))
        }

        // Every upstream event is forwarded as UserDataChange.
        class MappedCollector(
            private val collector: FlowCollector<UserDataChange>
        ) :
            FlowCollector<UserDataChange> {
            override suspend fun emit(value: UserDataChange) = collector.emit(
                UserDataChange
            )
        }
    }
}
