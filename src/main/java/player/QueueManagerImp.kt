/*
 * Holds the current queue loader in a state flow and links it to the playback controller.
 * Replacing the loader through saveEpisodeState or resetState wakes two collectors started in
 * init: one reloads episodes and may start playback, and the other feeds an invalidation
 * collector. Choosing the next episode pulls from the front of the queue, skipping paywalled or
 * finished episodes.
 */
package player

import app.feed.ContentItem.Episode
import app.playlist.PodcastRepository
import app.playlist.UserRepository
import app.sleeptimer.SleepTimer
import logging.Logger
import app.navigation.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.transformLatest
import queue.QueueFactory
import queue.QueueLoader

class QueueManagerImp constructor(
    val scope: CoroutineScope,
    val player: PlaybackController,
    val userRepo: UserRepository,
    val sleepTimer: SleepTimer,
    val podcastRepo: PodcastRepository,
    private val paywallManager: PaywallManager,
    private val queueLoaderFactory: QueueFactory,
    private val navigator: Navigator
) : PlaybackStore {

    var job: Job? = null
    /**
     * Every new value assigned here re-emits to both collectors, but StateFlow drops a value equal
     * to the current one.
     */
    private val loaderState = MutableStateFlow<QueueLoader>(queueLoaderFactory.createQueueObserver())
    private val playerListener = lazy {
        PlayerEventListener(this)
    }

    init {
        player.addObserver(playerListener.value)
        // A StateFlow gives a new collector its current value at once, so building the manager can
        // already trigger a load and autoplay.
        scope.launch {
            loaderState.collect(QueueLoaderCollector(this@QueueManagerImp))
        }

        scope.launch {
            // transformLatest cancels the running transform block when a newer loader arrives, so
            // only the latest loader's work reaches the collector.
            loaderState.transformLatest(FlatMapLatestTransform())
                .collect(InvalidationCollector(this@QueueManagerImp))
        }
    }

    suspend fun loadEpisodes() {
        // Failures are logged and swallowed, so the collector that calls this keeps running for
        // later loaders.
        try {
            loaderState.value.load()
        } catch (ex: Exception) {
            Logger.error(ex, "loadEpisodes failed ")
        }
    }

    override suspend fun loadState(): QueueLoader {
        return loaderState.value
    }

    override suspend fun saveEpisode(episode: Episode) {
        loaderState.value.queueRepository.removeEpisodeFromQueue(episode.id)

        if (paywallManager.shouldShowPaywall(episode)) {
            val id = episode.id
            startNextAllowedEpisode(id)
        } else {
            playEpisode(episode)
        }
    }

    override suspend fun updateQueue(list: List<Int>) {
        loaderState.value.apply {
            // The loader is changed in place, not replaced, so the collectors get no new emission.
            needsReload = true
            queueRepository.insertEpisodeIdsInOrder(list)
        }
    }

    override suspend fun selectEpisode(episodeId: Int) {
        loaderState.value.updateQueuePosition(episodeId, true)
    }

    override suspend fun saveEpisodeState(episode: Episode?, queueLoader: QueueLoader?) {

        if (episode != null) {
            player.playEpisode(episode, true)
        }
        if (queueLoader != null) {
            // The new loader re-emits to the collectors, which reload and may start a further
            // episode if queueing is enabled.
            loaderState.value = queueLoader
        }
    }

    override suspend fun resetState() {
        loaderState.value = queueLoaderFactory.createQueueLoader()
    }

    suspend fun getNextEpisode(position: Int?): Episode? {
        try {
            return resolveNextAllowedEpisode(position)
        } catch (e: Exception) {
            Logger.log("getNextItem failed with exception : $e")
        }
        return null
    }


    fun playEpisode(episode: Episode) {
        player.playEpisode(episode, true)
    }


    private suspend fun resolveNextAllowedEpisode(position: Int?): Episode? {
        var loader = loaderState.value
        if (position != null) {
            loader.updateQueuePosition(position, false)
        }
        // Each step removes the head of the queue, so skipped episodes are used up, and an empty
        // queue ends the search with null.
        var episode: Episode? = loader.getAndRemoveFirstEpisodeFromQueue() ?: return null
        var item = userRepo.getItemById(episode!!.id)
        var paywall = paywallManager.shouldShowPaywall(episode)
        // An episode counts as finished only when its stored item has zero time left and the
        // loader isn't loading. If it has no stored item, it is kept.
        var isFinished = item != null && (item.timeLeft == 0) && !loader.isLoading()
        // Skip episodes behind the paywall or already listened to completely
        while (paywall || isFinished) {
            // The loader is read again on each pass, because the state flow may have received a
            // new one in the meantime.
            loader = loaderState.value
            loader.updateQueuePosition(episode!!.id, false)
            episode = loader.getAndRemoveFirstEpisodeFromQueue() ?: return null
            item = userRepo.getItemById(episode!!.id)
            paywall = paywallManager.shouldShowPaywall(episode!!)
            isFinished = item != null && (item.timeLeft == 0) && !loader.isLoading()
        }
        return episode
    }

    suspend fun startNextAllowedEpisode(id: Int) {
        val episode = getNextEpisode(id)

        if (episode != null) {
            player.playEpisode(episode, true)
        }
    }
}
