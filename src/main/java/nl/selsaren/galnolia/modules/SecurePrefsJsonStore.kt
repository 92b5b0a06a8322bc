/*
 * Builds a JsonSecurePrefsStore from the SECURE_PREFS-qualified dependency plus one more
 * dependency resolved by type.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.core.definition.Definition
import prefs.JsonSecurePrefsStore

val SecurePrefsJsonStore: Definition<JsonSecurePrefsStore> = {
    JsonSecurePrefsStore(
        get(named("SECURE_PREFS")),
        get()
    )
}
