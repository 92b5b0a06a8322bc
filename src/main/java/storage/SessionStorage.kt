package storage

import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.local.AuthType
import nl.selsaren.galnolia.data.local.Session

/** The backend session of the signed-in user, kept on the device. */
interface SessionStorage {
    val loggedInFlow: Flow<Boolean>
    fun getDeviceId(): String?
    fun saveSession(session: Session, source: AuthType)
    fun clearSession()
    /**
     * Null while no session is kept on the device.
     */
    fun getSession(): Session?
}
