/*
 * Suspending predicate that is true only when playback is enabled and a user is present.
 */
package app.playlist

import nl.selsaren.galnolia.data.local.User

class UserLoggedInCondition : suspend (Boolean, User?) -> Boolean {

    override suspend fun invoke(playbackEnabled: Boolean, user: User?): Boolean {
        return playbackEnabled && user != null
    }

}
