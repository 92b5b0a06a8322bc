/*
 * Pass-through to SessionStorage; every member forwards directly, with no caching or
 * transformation.
 */
package app.playlist

import storage.SessionStorage
import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.local.AuthType
import nl.selsaren.galnolia.data.local.Session

class SessionRepositoryImp(private val storage: SessionStorage) : SessionRepository {

    override val loggedInFlow: Flow<Boolean> = storage.loggedInFlow

    override fun getDeviceId(): String? = storage.getDeviceId()

    /**
     * Named source here but authType in the interface; named-argument calls must use the name of
     * the caller's static type.
     */
    override fun saveSession(session: Session, source: AuthType) {
        storage.saveSession(session, source)
    }

    override fun clearSession() {
        storage.clearSession()
    }

    override fun getSession(): Session? {
        return storage.getSession()
    }
}
