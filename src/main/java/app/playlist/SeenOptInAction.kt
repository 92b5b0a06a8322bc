/*
 * Sends one user-meta update carrying true through the repository's api.
 */
package app.playlist

import nl.selsaren.galnolia.data.response.user.UserMetaResponse

class SeenOptInAction(
    private val repository: UserRepositoryImp,
) {

    suspend fun run() {
        repository.api.updateUserMeta(UserMetaResponse(true))
    }

}
