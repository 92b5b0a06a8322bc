/*
 * Builds an encrypted SharedPreferences file and wraps it in a FlowSharedPreferences tied to the
 * app-wide coroutine scope. A master key is created or loaded from the Android keystore. That key
 * protects the keysets that encrypt preference names deterministically and values with
 * authenticated AES-GCM.
 */
package nl.selsaren.galnolia.modules

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import flowprefs.FlowSharedPreferences
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object SecureStorageProvider : Function2<Scope, DefinitionParameters, FlowSharedPreferences> {

    override fun invoke(scope: Scope, p2: DefinitionParameters): FlowSharedPreferences {
        val context = scope.androidContext()
        // The alias names the keystore entry; a different alias yields a new key that cannot
        // decrypt keysets already stored for Secure.Pref.
        val masterKey = MasterKey.Builder(context, "storage-master-key")
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        // AES256_SIV is deterministic, so the same preference name always encrypts to the same
        // stored name and lookups by name still work.
        val key: EncryptedSharedPreferences.PrefKeyEncryptionScheme =
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
        val value: EncryptedSharedPreferences.PrefValueEncryptionScheme =
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        val secondKey = EncryptedSharedPreferences.create(
            context,
            "Secure.Pref",
            masterKey,
            key,
            value
        )
        val firstKey = named("APP_SCOPE")
        // The coroutine scope registered as APP_SCOPE must already be defined, or Koin throws
        // while building this definition.
        val coroutineScope = scope.get<CoroutineScope>(firstKey)

        return FlowSharedPreferences(coroutineScope, secondKey)
    }
}
