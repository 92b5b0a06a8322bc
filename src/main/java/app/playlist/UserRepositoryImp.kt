/*
 * Coordinates the user's account, podcast subscriptions and episode progress across the remote
 * API, local database DAOs, several storage repositories and WorkManager. Subscription changes
 * follow one pattern: change the local table first, call the API, refresh from the server, and
 * undo the local change if the API call fails. Only after success is userDrivenDataWatcher
 * notified. Episode progress is written locally before it is posted, and a failed post is queued
 * as unique background work per episode. The active episode id is held in lastEpisodeIdState,
 * which is written by fetchAndStoreEpisodeHistory and read through activeEpisodeId.
 */
package app.playlist

import android.content.Context
import android.net.Uri
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import analytics.Tracker
import app.feed.Credentials
import app.feed.EpisodeProgress
import logging.Logger
import app.model.EpisodeProgressEntity
import app.model.SubscribedPodcastEntity
import api.ApiService
import api.DsApiService
import app.settings.PlaylistSettings
import galnolia.data.watcher.UserDataWatcher
import storage.UserStorage
import audio.mapping.toUser
import audio.mapping.toUserMetaResponse
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import nl.selsaren.galnolia.data.local.AuthType
import nl.selsaren.galnolia.data.local.Session
import nl.selsaren.galnolia.data.local.User
import nl.selsaren.galnolia.data.local.UserMeta
import nl.selsaren.galnolia.data.repository.TicketGrantingTicket
import nl.selsaren.galnolia.data.response.common.EpisodeProgressResponse
import nl.selsaren.galnolia.data.response.user.UserMetaResponse
import nl.selsaren.galnolia.data.storage.database.NrcDatabase
import nl.selsaren.galnolia.work.LogOutWork
import nl.selsaren.galnolia.work.PostEpisodeProgressWork
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/**
 * Of the constructor dependencies, scope is used only by updateMeta. Every other method runs in
 * the caller's coroutine.
 */
class UserRepositoryImp(
    val context: Context,
    val scope: CoroutineScope,
    val api: ApiService,
    val dsApi: DsApiService,
    val database: NrcDatabase,
    val downloadHandler: DownloadController,
    val userSettingRepo: UserSettings,
    val sessionRepo: SessionRepository,
    val credentialRepo: CredentialStore,
    val userStorage: UserStorage,
    val analyticsTracker: Tracker,
    val appStatisticRepo: StatisticsRepository,
    val firebaseTokenRepo: PushTokenSync,
    val playerSettingStorage: PlaylistSettings,
    val userDrivenDataWatcher: UserDataWatcher,
) : UserRepository {

    override fun getUserFlow(): Flow<User?> =
        userStorage
            .observeUser()

    override suspend fun getCurrentSession(): Session? =
        sessionRepo
            .getSession()

    /**
     * The API call runs first. If it throws, the local subscription table is left untouched and
     * the watcher is not notified.
     */
    override suspend fun unsubscribeAllPodcasts() {
        api
            .unsubscribeAll()

        database
            .subscribedPodcastDao()
            .deleteAll()

        userDrivenDataWatcher
            .onChanged()
    }

    /**
     * UserLoggedInCondition turns each pair of session flag and stored user into the emitted
     * value. distinctUntilChanged drops repeats, so collectors only see changes in the combined
     * result.
     */
    override fun isLoggedInFlow(): Flow<Boolean> =
        combine(
            sessionRepo.loggedInFlow,
            userStorage.observeUser(),
            UserLoggedInCondition()
        )
            .distinctUntilChanged()

    override suspend fun logOut() {
        //log out from api
        scheduleLogoutRequest()
        firebaseTokenRepo.cancelFirebaseTokenSync()
        userStorage.clear()
        credentialRepo.clearCredentials()
        sessionRepo.clearSession()
        appStatisticRepo.clearStatistics()
        userSettingRepo.reset()
        playerSettingStorage.clearSelectedPlaylist()
        downloadHandler.removeAllDownloads()

        //clear database tables
        database.playlistDao().deleteAll()
        database.playlistDao().clearAll()
        database.episodeDao().deleteAll()
        database.subscribedPodcastDao().deleteAll()
        database.episodeProgressDao().deleteAll()
        database.queueDao().clear()
    }

    /**
     * Nothing is saved if the fetch or the mapping throws. The user is stored before being passed
     * to analyticsTracker.identify.
     */
    override suspend fun fetchAndStoreUser() {
        //fetch new data from API
        api
            .fetchUser()
            .toUser()
            .also { user ->
                userStorage.saveUser(user)
                analyticsTracker.identify(user)
            }
    }

    /**
     * Returns without enqueueing anything when getDeviceId yields null. That value is passed to
     * the work under the SESSION_ID_KEY entry. The token await suspends until the Firebase task
     * completes and throws if the task fails. With linear backoff from 10000 ms, retries wait
     * about 10 s, 20 s, 30 s and so on.
     */
    private suspend fun scheduleLogoutRequest() {
        val sessionId =
            sessionRepo
                .getDeviceId()
                ?: return

        val firebaseToken = Firebase.messaging.token.await()
        OneTimeWorkRequestBuilder<LogOutWork>()
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10000L,
                TimeUnit.MILLISECONDS
            )
            .setInputData(
                workDataOf(
                    "SESSION_ID_KEY" to sessionId,
                    "FIREBASE_TOKEN" to firebaseToken
                )
            )
            .build()
            .also { request ->
                WorkManager
                    .getInstance(context)
                    .enqueue(request)
            }
    }

    /**
     * Both this method and getItemsFlow wrap the same getAll stream from the DAO. They differ only
     * in the wrapper that shapes the result.
     */
    override fun getItemMapFlow(): Flow<Map<Int, EpisodeProgress>> =
        EpisodeHistoryMapFlow(
            database
                .episodeProgressDao()
                .getAll()
        )

    override fun getItemsFlow(): Flow<List<EpisodeProgress>> =
        EpisodeHistoryFlow(
            database
                .episodeProgressDao()
                .getAll()
        )

    /**
     * Returns null when no row exists for the id. durationSeconds is not kept in the entity, so
     * the returned object gets the constructor's default for it.
     */
    override suspend fun getItemById(remoteId: Int): EpisodeProgress? =
        database
            .episodeProgressDao()
            .findByEpisodeId(remoteId)
            ?.let { entity ->
                EpisodeProgress(
                    episodeId = entity.episodeId,
                    timeLeft = entity.timeLeft
                )
            }

    /**
     * Optimistic insert. If api.subscribe throws, the row is removed again and the exception is
     * rethrown without notifying the watcher. A failing refresh after a successful subscribe is
     * only logged, because the server already holds the subscription.
     */
    override suspend fun subscribePodcast(remoteId: Int) {
        database
            .subscribedPodcastDao()
            .insert(SubscribedPodcastEntity(remoteId))
        try {
            api.subscribe(remoteId)
            try {
                fetchAndStoreSubscribedPodcasts()
            } catch (ex: Exception) {
                Logger.error("SubscribePodcast failed with exception: $ex")
            }
        } catch (ex: Exception) {
            database
                .subscribedPodcastDao()
                .unsubscribe(remoteId)
            throw ex
        }

        //notify that user driven data has changed
        userDrivenDataWatcher
            .onChanged()
    }

    /**
     * Only hasSeenOptInScreen is sent. Auto-play is set to false whatever the value of enabled.
     */
    override suspend fun postHasSeenOptIn(enabled: Boolean) {
        //save preference to the API
        api.updateUserMeta(UserMetaResponse(hasSeenOptInScreen = enabled))

        userSettingRepo
            .setAutoPlay(false)
    }

    override suspend fun setDeviceToken(token: String) {
        api.setDeviceToken(token)
    }

    /**
     * Reconciles the local table with the server list. For example, with local ids {1,2,3} and
     * remote ids {2,3,4}, id 1 is unsubscribed and then 2, 3 and 4 are passed to insertAll.
     * observeIds().first() takes one snapshot of the current ids instead of collecting the stream.
     */
    override suspend fun fetchAndStoreSubscribedPodcasts() {
        //create list of subscriptions
        api
            .fetchSubscribedPodcasts()
            .also { podcasts ->
                //remove local subscriptions that no longer exist at the API
                val remoteIds = podcasts.map { it.podcastId }.toSet()
                val dao = database.subscribedPodcastDao()
                dao.observeIds()
                    .first()
                    .filterNot { it in remoteIds }
                    .forEach { dao.unsubscribe(it) }
            }
            .map { podcast ->
                SubscribedPodcastEntity(podcast.podcastId)
            }
            .also { localItems ->
                //store the subscriptions from the API
                database
                    .subscribedPodcastDao()
                    .insertAll(localItems)
            }
    }

    /**
     * Posts to the API only and does not touch the database. Callers that need a local copy go
     * through processEpisodeProgress.
     */
    override suspend fun saveItem(entity: EpisodeProgress) {
        val response = EpisodeProgressResponse(
            episodeId = entity.episodeId,
            timeLeft = entity.timeLeft,
            durationSeconds = entity.durationSeconds
        )
        api.saveEpisodeProgress(response)
    }

    /**
     * Mirror of subscribePodcast. The row is removed first and reinserted if the API call throws,
     * and the exception is then rethrown.
     */
    override suspend fun unsubscribePodcast(podcastId: Int) {
        //update the cache first
        database
            .subscribedPodcastDao()
            .unsubscribe(podcastId)

        try {
            //now try unsubscribing at the API
            api
                .unsubscribe(podcastId)
            try {
                fetchAndStoreSubscribedPodcasts()
            } catch (ex: Exception) {
                Logger.error("UnsubscribePodcast failed with exception: $ex")
            }
        } catch (ex: Exception) {
            Logger.error("UnsubscribePodcast failed with exception: $ex")
            database
                .subscribedPodcastDao()
                .insert(SubscribedPodcastEntity(podcastId))
            throw ex
        }

        //notify that user driven data has changed
        userDrivenDataWatcher
            .onChanged()
    }

    /**
     * The unique work name is built from the episode id, so episode 42 uses
     * "PostEpisodeProgressWork:42". Cancelling it first, and using REPLACE below, means at most
     * one queued post per episode, which carries the newest values. The local upsert happens
     * before the network call, so the database holds the progress even when posting fails.
     */
    override suspend fun processEpisodeProgress(entity: EpisodeProgress) {
        val workManager = WorkManager
            .getInstance(context)

        val tag = "PostEpisodeProgressWork:${entity.episodeId}"
        workManager
            .cancelUniqueWork(tag)

        database
            .episodeProgressDao()
            .upsert(
                EpisodeProgressEntity(
                    episodeId = entity.episodeId,
                    timeLeft = entity.timeLeft
                )
            )

        try {
            saveItem(entity)
        } catch (ex: Exception) {
            //retry posting once a network connection is available
            val work = OneTimeWorkRequestBuilder<PostEpisodeProgressWork>()
                .setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(
                    workDataOf(
                        "extra_episode_id" to entity.episodeId,
                        "extra_time_left" to entity.timeLeft,
                        "extra_duration" to entity.durationSeconds
                    )
                )
                .build()

            workManager
                .enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, work)
        }
    }

    /**
     * A response that is not successful throws HttpException. On success, the ticket is the last
     * path segment of the location header, so "/a/b/xyz" gives "xyz". That ticket is then
     * exchanged for the session.
     */
    override suspend fun login(
        username: String,
        password: String
    ): Session {
        val response = api.login(username, password)
        if (response.isSuccessful) {
            val location = response
                .raw()
                .headers["location"] ?: throw IllegalArgumentException("Failed finding location header")

            val ticket = Uri
                .parse(location)
                .lastPathSegment ?: throw IllegalArgumentException("Failed parsing TGT from location")

            val session = api
                .fetchSession(TicketGrantingTicket(ticket))
                .let { response ->
                    Session(
                        name = response.name,
                        value = response.value
                    )
                }

            // Session and credentials are saved before the user fetch. If the fetch fails, both
            // are cleared again and the exception is rethrown, so a failed login leaves neither
            // behind.
            sessionRepo.saveSession(session, AuthType.CREDENTIALS)
            credentialRepo.saveCredentials(
                Credentials(
                    username = username,
                    password = password
                )
            )

            // Fetch and store current user
            try {
                api
                    .fetchUser()
                    .toUser()
                    .also {
                        userStorage.saveUser(it)
                    }
            } catch (ex: Exception) {
                Logger.error(ex, "Logging in failed")
                sessionRepo.clearSession()
                credentialRepo.clearCredentials()
                throw ex
            }

            firebaseTokenRepo
                .enqueueFirebaseToken(null)

            return session
        } else {
            throw HttpException(response)
        }
    }

    override fun isSavedFlow(remoteId: Int): Flow<Boolean> =
        database
            .subscribedPodcastDao()
            .isSubscribed(remoteId)

    override fun watchSavedIds(): Flow<List<Int>> =
        database
            .subscribedPodcastDao()
            .observeIds()

    override suspend fun addItem(remoteId: Int) {
        api.addFavorite(remoteId)
    }

    /**
     * The !! throws if no user is stored. The saved copy replaces meta with a new UserMeta in
     * which only hasSeenOptInScreen is set. The action below receives the original user, not this
     * copy.
     */
    override suspend fun postNewsletterAndSeenOptIn(tags: List<String>) {
        //get the current user
        val user = getUserFlow().first()!!

        //store that we have now seen the opt-in
        user
            .copy(
                meta = UserMeta(hasSeenOptInScreen = true)
            )
            .also {
                userStorage.saveUser(it)
            }

        //post the newsletter tags and seen opt-in
        coroutineScope {
            PostNewsletterAndSeenOptInAction(this@UserRepositoryImp, user, tags).run(this)
        }
    }

    /**
     * A null activeEpisodeId maps to -1, the same value as the initial state. History entries are
     * only upserted, so local rows missing from the response are kept.
     */
    override suspend fun fetchAndStoreEpisodeHistory() {
        api
            .fetchEpisodeHistory()
            .run {
                lastEpisodeIdState.value = activeEpisodeId ?: -1
                history.also {
                    database
                        .episodeProgressDao()
                        .upsertAll(
                            it.map { progress ->
                                EpisodeProgressEntity(
                                    episodeId = progress.episodeId,
                                    timeLeft = progress.timeLeft
                                )
                            }
                        )
                }
            }
    }

    /**
     * The work runs in the repository's scope and is awaited here. Any exception from the update,
     * the refetch or the notification becomes Result.Failure instead of being thrown.
     */
    override suspend fun updateMeta(meta: UserMeta): Result<Unit> =
        scope
            .async {
                return@async try {
                    api
                        .updateUserMeta(meta.toUserMetaResponse())

                    fetchAndStoreUser()

                    userDrivenDataWatcher.onChanged()

                    Result.Success(Unit)
                } catch (ex: Exception) {
                    Logger.error("updateMeta failed")
                    Result.Failure(ex)
                }
            }
            .await()

    /**
     * The episode id is passed alongside the DAO stream. This lets EpisodeProgressFlow emit for
     * this id even though the stream itself yields entities.
     */
    override fun watchItem(episodeId: Int): Flow<EpisodeProgress?> =
        EpisodeProgressFlow(
            database
                .episodeProgressDao()
                .observeByEpisodeId(episodeId),
            episodeId
        )

    /**
     * Emits -1 until fetchAndStoreEpisodeHistory has stored an id.
     */
    override fun activeEpisodeId(): Flow<Int> =
        lastEpisodeIdFlow

    /**
     * -1 marks that no active episode is known. It is used both before the first history fetch and
     * when the API returns no active episode.
     */
    private val lastEpisodeIdState: MutableStateFlow<Int> = MutableStateFlow(-1)
    private val lastEpisodeIdFlow: Flow<Int> = lastEpisodeIdState
}
