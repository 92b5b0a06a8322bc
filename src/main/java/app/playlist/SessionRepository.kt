/*
 * Session contract: save, read or clear the session, read a device id, and observe login state.
 */
package app.playlist

import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.local.AuthType
import nl.selsaren.galnolia.data.local.Session

interface SessionRepository {
    fun saveSession(session: Session, authType: AuthType)
    fun getSession(): Session?
    fun clearSession()
    fun getDeviceId(): String?
    val loggedInFlow: Flow<Boolean>
}
