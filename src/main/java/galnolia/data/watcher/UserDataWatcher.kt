package galnolia.data.watcher

import kotlinx.coroutines.flow.Flow

interface UserDataWatcher {
    suspend fun requestRefresh()
    val flow: Flow<UserDataChange>
}
