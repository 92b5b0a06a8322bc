/*
 * Builds a MoshiSecurePrefsStore for Koin, passing the SECURE_PREFS-qualified prefs and the
 * injected moshi by named arguments.
 */
package nl.selsaren.galnolia.modules

import org.koin.core.qualifier.named
import org.koin.core.definition.Definition
import prefs.MoshiSecurePrefsStore

val SecurePrefsMoshiDefinition: Definition<MoshiSecurePrefsStore> = {
    MoshiSecurePrefsStore(
        prefs = get(named("SECURE_PREFS")),
        moshi = get()
    )
}
