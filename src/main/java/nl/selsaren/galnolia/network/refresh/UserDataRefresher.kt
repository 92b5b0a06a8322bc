/*
 * Refreshes the signed-in user's data when its lifecycle owner resumes after having been stopped.
 * onStop sets a flag, and onResume consumes it and launches one coroutine in the given scope that
 * fetches the user, podcasts, episode history and playlists in parallel.
 */
package nl.selsaren.galnolia.network.refresh

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.launch
import app.playlist.PlaylistApi
import app.playlist.UserRepository

class UserDataRefresher(
    private val scope: CoroutineScope,
    private val userRepo: UserRepository,
    private val playlistRepo: PlaylistApi
) : DefaultLifecycleObserver {

    private var needsRefresh = false

    private var refreshJob: Job? = null

    override fun onCreate(owner: LifecycleOwner) {
        // A fresh creation starts with nothing pending, so the first resume does not refresh.
        needsRefresh = false
    }

    override fun onResume(owner: LifecycleOwner) {
        if (needsRefresh) {
            refreshUserData()
            // Cleared so a later resume without an intervening stop does not refresh again.
            needsRefresh = false
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        needsRefresh = true
    }

    fun refreshUserData() {
        // A refresh still running makes this call a no-op, so repeated resumes do not stack
        // fetches.
        if (refreshJob?.isActive == true) return

        refreshJob = scope.launch {
            // stop when there is no current session
            userRepo.getCurrentSession() ?: return@launch
            // A supervisor scope keeps one failed fetch from cancelling its siblings.
            supervisorScope {
                val user = async { userRepo.fetchAndStoreUser() }
                val podcasts = async { userRepo.fetchAndStoreSubscribedPodcasts() }
                val episodeHistory = async { userRepo.fetchAndStoreEpisodeHistory() }
                val playlist = async {  playlistRepo.refreshPlaylists() }
                try {
                    // Only await rethrows a failure into the catch; join just waits for the other
                    // fetches to finish.
                    user.await()
                    podcasts.join()
                    episodeHistory.join()
                    playlist.join()

                } catch (e: Exception) {
                    Logger.error(e, "Refreshing user data failed")
                }
            }
        }
    }
}
