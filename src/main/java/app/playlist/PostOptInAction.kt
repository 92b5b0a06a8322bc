/*
 * Wraps the newsletter opt-in list in an OptInResponse body and sends it through the repository's
 * dsApi.
 */
package app.playlist

import nl.selsaren.galnolia.data.response.user.OptInResponse

class PostOptInAction(
    private val newsletterOptIns: List<String>,
    private val repository: UserRepositoryImp
) {

    suspend fun run() {
        val optInRequest = OptInResponse(newsletterOptIns)
        repository.dsApi.sendOptIn(optInRequest)
    }

}
