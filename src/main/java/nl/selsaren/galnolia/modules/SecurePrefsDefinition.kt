/*
 * Builds a SecurePrefsStore for Koin from the dependency bound under the SECURE_PREFS qualifier.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.core.definition.Definition
import prefs.SecurePrefsStore

val SecurePrefsDefinition: Definition<SecurePrefsStore> = {
    SecurePrefsStore(get(named("SECURE_PREFS")))
}
