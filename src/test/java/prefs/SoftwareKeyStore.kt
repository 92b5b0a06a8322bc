/*
 * Registers an in-memory JCA provider named AndroidKeyStore, with a key store engine and an AES
 * key generator that share one alias-to-key map. Generating a key from a KeyGenParameterSpec
 * stores random bytes under the spec's alias. The key store answers lookups, listings and
 * deletions from that map and rejects every write and certificate entry. install must run before
 * code asks for the AndroidKeyStore provider.
 */
package prefs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The device's "AndroidKeyStore", which Robolectric lacks, kept in memory: the AES keys that
 * security-crypto's MasterKey asks for, which Tink then uses through the standard AES/GCM cipher.
 */
object SoftwareKeyStore : Provider("AndroidKeyStore", "1.0", "AndroidKeyStore kept in memory") {
    /**
     * Shared by Store and AesGenerator, so a later lookup of an alias returns the key generated
     * under it; the map is synchronized for access from several threads and lives as long as the
     * process.
     */
    private val secretKeys = Collections.synchronizedMap(mutableMapOf<String, SecretKey>())

    init {
        // Engines are registered by class name and created reflectively by the JCA framework, so
        // they are nested classes with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    fun install() {
        // Adds the provider only when none named AndroidKeyStore is registered, so calling it
        // again changes nothing.
        if (Security.getProvider(name) == null) Security.addProvider(this)
    }

    class Store : KeyStoreSpi() {
        /**
         * Nothing to load: the map is already in memory, and the stream and password are ignored.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineGetKey(alias: String, password: CharArray?): Key? = secretKeys[alias]
        override fun engineContainsAlias(alias: String) = alias in secretKeys
        override fun engineIsKeyEntry(alias: String) = alias in secretKeys
        override fun engineDeleteEntry(alias: String) {
            secretKeys.remove(alias)
        }
        /**
         * Enumerates a copy of the aliases, so later changes to the map don't affect it.
         */
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(secretKeys.keys.toList())
        override fun engineSize() = secretKeys.size
        /**
         * Only secret keys are held, so every certificate and date query answers null or false.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Keys can't be set directly; they enter the map only through AesGenerator.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream, password: CharArray?) = throw UnsupportedOperationException()
    }

    class AesGenerator : KeyGeneratorSpi() {
        /**
         * Set by the spec-taking init; generating a key before that throws because the property is
         * uninitialised.
         */
        private lateinit var spec: KeyGenParameterSpec

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any spec other than KeyGenParameterSpec fails this cast.
            spec = params as KeyGenParameterSpec
        }
        /**
         * Only the spec-based init is supported, since both the alias and the size come from the
         * spec.
         */
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()

        override fun engineGenerateKey(): SecretKey {
            // keySize is in bits: a 256-bit spec gives 32 random bytes.
            val bytes = ByteArray(spec.keySize / 8).also { SecureRandom().nextBytes(it) }
            // Stored under the spec's alias, replacing any earlier key with that alias.
            return SecretKeySpec(bytes, "AES").also { secretKeys[spec.keystoreAlias] = it }
        }
    }
}
