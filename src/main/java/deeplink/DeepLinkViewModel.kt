package deeplink

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.playlist.AppRepository
import app.playlist.UserRepository
import errors.ErrorTracker
import kotlinx.coroutines.flow.first

/**
 * Where a link the app is opened with leads (a push message's deep link): to a podcast or an episode when the
 * link names one as `…/podcast/{id}` or `…/episode/{id}` and the user is signed in, to the login when not,
 * else to the app's front door, which also bootstraps the app.
 */
class DeepLinkViewModel(
    private val intent: Intent,
    private val appRepo: AppRepository,
    private val userRepo: UserRepository,
    private val errorTracker: ErrorTracker,
) : ViewModel() {

    sealed class AppDestination {
        object FrontDoor : AppDestination()
        object Login : AppDestination()
        data class Podcast(val id: Int) : AppDestination()
        data class Episode(val id: Int) : AppDestination()
    }

    /**
     * Emits exactly one destination. Any exception while resolving is reported and sends the user
     * to the front door.
     */
    val destination: LiveData<AppDestination> = liveData {
        emit(
            try {
                resolve(intent.data)
            } catch (e: Exception) {
                errorTracker.track(e)
                AppDestination.FrontDoor
            }
        )
    }

    private suspend fun resolve(link: Uri?): AppDestination {
        // Bootstrap is checked before login, so an app that is not yet bootstrapped goes to the
        // front door even with a valid link.
        if (!appRepo.isBootstrapped()) return AppDestination.FrontDoor
        // Only the current login state is read; a later login does not re-route.
        if (!userRepo.isLoggedInFlow().first()) return AppDestination.Login
        // the host of a link of the app's own scheme is its first segment
        val segments = listOfNotNull(link?.host) + link?.pathSegments.orEmpty()
        // No link, or a last segment that is not an integer, leads to the front door.
        val id = segments.lastOrNull()?.toIntOrNull() ?: return AppDestination.FrontDoor
        // Only the segment just before the id picks the kind; with one segment, getOrNull(-1) is
        // null.
        return when (segments.getOrNull(segments.size - 2)) {
            "podcast" -> AppDestination.Podcast(id)
            "episode" -> AppDestination.Episode(id)
            else -> AppDestination.FrontDoor
        }
    }
}
