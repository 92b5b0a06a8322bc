package storage

import kotlinx.coroutines.flow.Flow
import nl.selsaren.galnolia.data.local.User

/** The signed-in user, kept on the device. */
interface UserStorage {
    /**
     * Emits null while no user is kept on the device.
     */
    fun observeUser(): Flow<User?>
    fun saveUser(user: User)
    fun clear()
}
