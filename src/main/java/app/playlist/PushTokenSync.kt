/*
 * Declares cancelling the token sync and queueing a sync for a possibly null token.
 */
package app.playlist

interface PushTokenSync {
    suspend fun cancelFirebaseTokenSync()
    fun enqueueFirebaseToken(token: String?)
}
