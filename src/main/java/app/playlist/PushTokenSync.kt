package app.playlist

interface PushTokenSync {
    suspend fun syncFirebaseToken()
    fun enqueueFirebaseToken(token: String?)
}
