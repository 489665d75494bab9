/*
 * Registers a JCA provider named "AndroidKeyStore" whose KeyStore and AES KeyGenerator services
 * share one in-memory map from alias to secret key. A key made by the generator with a
 * KeyGenParameterSpec can then be read back by its alias through KeyStore.getKey. install() must
 * run before the code under test asks for either service, and it empties the map so each test
 * starts with no keys. No certificates are ever held.
 */
package com.dranelia.method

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
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stands in for the device's "AndroidKeyStore" (the JVM has none): a JCA provider of that name whose
 * KeyStore holds secret keys in memory and whose AES KeyGenerator makes a random key under the alias a
 * KeyGenParameterSpec names. It does not enforce the spec's user-authentication rule; the biometric
 * prompt in front of each use is Robolectric's ShadowBiometricPrompt.
 */
object FakeAndroidKeyStore {
    /**
     * Shared by every Store and AesGenerator instance; keys stay here until the next install().
     */
    private val keys = mutableMapOf<String, SecretKey>()

    /** Registers the provider (again, for this test's class loader) with an empty store. */
    fun install() {
        keys.clear()
        // Security.addProvider ignores a provider whose name is already registered, so the earlier
        // one is removed first and this registration replaces it.
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "test stand-in for the device keystore") {
            init {
                val provider = this
                putService(object : Service(provider, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
                    // The JCA gets a fresh Store from this override instead of building the class
                    // by name.
                    override fun newInstance(constructorParameter: Any?): Any = Store()
                })
                putService(object : Service(provider, "KeyGenerator", "AES", AesGenerator::class.java.name, null, null) {
                    override fun newInstance(constructorParameter: Any?): Any = AesGenerator()
                })
            }
        })
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * The date is the moment of the query, not the moment the key was stored.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            // A key that is not a SecretKey fails the cast with ClassCastException.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) {
            // Raw bytes are always stored as an AES key.
            keys[alias] = SecretKeySpec(key, "AES")
        }
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Copies the aliases first, so later writes to the map don't disturb the enumeration.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = alias in keys
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = alias in keys
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Store and load do nothing: the contents live only in memory, so KeyStore.load(null)
         * simply succeeds.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        /**
         * Stays null until a spec is given; a key generated before that is returned but not
         * stored.
         */
        private var alias: String? = null
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) {
            if (random != null) this.random = random
        }

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Any spec other than a KeyGenParameterSpec fails the cast with ClassCastException.
            alias = (params as KeyGenParameterSpec).keystoreAlias
            engineInit(random)
        }

        /**
         * The requested size is ignored.
         */
        override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)

        override fun engineGenerateKey(): SecretKey {
            // 32 random bytes make a 256-bit AES key, whatever size was asked for.
            val key = SecretKeySpec(ByteArray(32).also { random.nextBytes(it) }, "AES")
            // Generating again under the same alias overwrites the earlier key.
            alias?.let { keys[it] = key }
            return key
        }
    }
}
