/*
 * Covers user data: login and session, profile metadata, subscriptions, episode progress items,
 * saved episodes and notification opt-ins, exposed through suspend calls or observable Flows.
 * Result here resolves to app.playlist.Result, because same-package declarations outrank the
 * default kotlin.Result import.
 */
package app.playlist

import app.feed.EpisodeProgress
import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.local.Session
import nl.selsaren.galnolia.data.local.User
import nl.selsaren.galnolia.data.local.UserMeta

interface UserRepository {

    // --- Async updates ---
    suspend fun updateMeta(meta: UserMeta): Result<Unit>
    suspend fun logOut()


    // Basic user
    fun getUserFlow(): Flow<User?>
    suspend fun fetchAndStoreSubscribedPodcasts()
    /**
     * Its non-null Session return has no failure value, unlike updateMeta's Result.
     */
    suspend fun login(username: String, password: String): Session
    suspend fun getCurrentSession(): Session?
    suspend fun fetchAndStoreEpisodeHistory()
    suspend fun setDeviceToken(token: String)

    // Items
    fun watchItem(episodeId: Int): Flow<EpisodeProgress?>
    /**
     * Same progress type as getItemsFlow, but as a map keyed by Int for lookup.
     */
    fun getItemMapFlow(): Flow<Map<Int, EpisodeProgress>>
    fun getItemsFlow(): Flow<List<EpisodeProgress>>
    suspend fun getItemById(remoteId: Int): EpisodeProgress?
    suspend fun fetchAndStoreUser()

    suspend fun saveItem(entity: EpisodeProgress)
    suspend fun processEpisodeProgress(entity: EpisodeProgress)
    suspend fun addItem(remoteId: Int)
    suspend fun subscribePodcast(remoteId: Int)

    fun isLoggedInFlow(): Flow<Boolean>

    // Favorites
    fun activeEpisodeId(): Flow<Int>
    fun isSavedFlow(remoteId: Int): Flow<Boolean>
    fun watchSavedIds(): Flow<List<Int>>
    suspend fun postNewsletterAndSeenOptIn(tags: List<String>)

    suspend fun unsubscribePodcast(podcastId: Int)

    // Notifications
    suspend fun postHasSeenOptIn(enabled: Boolean)
    suspend fun unsubscribeAllPodcasts()

}
