/*
 * Contract for signalling user-data changes and observing them as a flow.
 */
package galnolia.data.watcher

import kotlinx.coroutines.flow.Flow

interface UserDataWatcher {
    suspend fun onChanged()
    fun changes(): Flow<UserDataChange>
}
