package app.playlist

import app.feed.EpisodeProgress
import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.local.Session
import nl.selsaren.galnolia.data.local.User
import nl.selsaren.galnolia.data.local.UserMeta

interface UserRepository {

    // --- Async updates ---
    suspend fun updateUserMeta(meta: UserMeta): Result<Unit>
    suspend fun syncUser()


    // Basic user
    val userFlow: Flow<User>
    suspend fun logout()
    suspend fun login(email: String, password: String): Session
    suspend fun getCurrentSession(): Session?
    suspend fun signOut()
    suspend fun setDeviceToken(token: String)

    // Items
    fun watchItem(id: Int): Flow<EpisodeProgress?>
    val itemMapFlow: Flow<Map<Int, EpisodeProgress>>
    val itemsFlow: Flow<List<EpisodeProgress>>
    suspend fun getItemById(id: Int): EpisodeProgress?
    suspend fun clearAll()

    suspend fun saveItem(item: EpisodeProgress)
    suspend fun deleteItem(item: EpisodeProgress)
    suspend fun addItem(id: Int)
    suspend fun removeItem(id: Int)

    fun isLoggedInFlow(): Flow<Boolean>

    // Favorites
    val count: Flow<Int>
    fun isSavedFlow(id: Int): Flow<Boolean>
    fun watchSavedIds(): Flow<List<Int>>
    suspend fun saveTags(tags: List<String>)

    suspend fun removeFavorite(id: Int)

    // Notifications
    suspend fun setNotifications(enabled: Boolean)
    suspend fun resetUser()

}
