/*
 * Sends the seen-opt-in update and the newsletter opt-ins as two concurrent requests in the
 * caller's scope, then turns autoplay off.
 */
package app.playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import nl.selsaren.galnolia.data.local.User

class PostNewsletterAndSeenOptInAction(
    private val repository: UserRepositoryImp,
    private val user: User,
    private val newsletterOptIns: List<String>
) {

    // Both requests run in parallel; if either fails, the given user is saved.
    suspend fun run(scope: CoroutineScope) {
        val seen = scope.async { SeenOptInAction(repository).run() }
        val post = scope.async { PostOptInAction(newsletterOptIns, repository).run() }
        try {
            seen.await()
            post.await()

            // Reached only when both awaits return normally.
            repository.userSettingRepo.setAutoPlay(false)
        } catch (e: Exception) {
            // Any Exception from either await ends up here and is not rethrown to the caller.
            repository.userStorage.saveUser(user)
        }
    }

}
