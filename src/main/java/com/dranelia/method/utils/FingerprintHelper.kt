/*
 * Wraps a fingerprint manager keyed by ALIAS to encrypt a password behind a fingerprint and
 * decrypt it later. Results from both directions flow into one FingerprintCallback: successes go
 * to onDecryptionSuccess, and every reported failure goes to onDecryptionFailed with a message and
 * a CryptoFailType. A successful encryption also stores the username and the encrypted text in the
 * DataManager singleton. A crypto-level failure in either direction calls resetKey, which deletes
 * the alias from the Android key store.
 */
package com.dranelia.method.utils

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.jesusm.kfingerprintmanager.KFingerprintManager

import com.dranelia.method.log.printDebugStackTrace

import java.security.KeyStore

class FingerprintHelper(context: Context, var fragmentManager: FragmentManager) {

    /**
     * Set in init; the safe calls below do nothing if it is later set to null.
     */
    var manager: KFingerprintManager? = null

    init {
        manager =  KFingerprintManager(context,ALIAS)
    }

    interface FingerprintCallback {
        fun onDecryptionSuccess(messageDecrypted: String)
        fun onDecryptionFailed(error: String, errorType: CryptoFailType)
    }

    /**
     * Decrypts the credentials using the fingerprint.
     *
     * @param messageToDecrypt The message to be decrypted.
     * @param callback The callback to handle the decryption result.
     */
    fun decryptCredentials(messageToDecrypt: String, callback: FingerprintCallback) {
        manager?.decrypt(messageToDecrypt, object : KFingerprintManager.DecryptionCallback {
            override fun onDecryptionSuccess(messageDecrypted: String) {
                callback.onDecryptionSuccess(messageDecrypted)
            }

            override fun onDecryptionFailed() {
                callback.onDecryptionFailed(
                    "Decryption failed. Please enter password",
                    CryptoFailType.CRYPTO_ERROR
                )
                resetKey()
            }

            override fun onFingerprintNotRecognized() {
                callback.onDecryptionFailed(
                    "Fingerprint not recognized. Please enter password",
                    CryptoFailType.NOT_MATCH
                )
            }

            // Uses the library's help text when present, else the default message.
            override fun onAuthenticationFailedWithHelp(help: String?) {
                callback.onDecryptionFailed(
                    help ?: "Decryption failed. Please enter password",
                    CryptoFailType.NOT_MATCH
                )
            }

            override fun onFingerprintNotAvailable() {
                callback.onDecryptionFailed(
                    "Fingerprint not available. Please enter password",
                    CryptoFailType.NO_SUPPORT
                )
            }


            // Cancelling the prompt during decryption reports nothing to the callback.
            override fun onCancelled() {

            }

        }, fragmentManager)
    }


    /**
     * Only the password is encrypted; the username is kept for storage on success.
     */
    fun encryptAndSaveCredentials(username: String, password: String, callback:FingerprintCallback) {
        try {
            manager?.encrypt(password, object : KFingerprintManager.EncryptionCallback {
                override fun onFingerprintNotRecognized() {
                    callback.onDecryptionFailed("Fingerprint not recognized", CryptoFailType.NOT_MATCH)
                }

                override fun onAuthenticationFailedWithHelp(help: String?) {
                    callback.onDecryptionFailed(help ?: "Fingerprint not recognized", CryptoFailType.NOT_MATCH)
                }

                override fun onFingerprintNotAvailable() {
                    callback.onDecryptionFailed("Fingerprint unavailable!", CryptoFailType.NO_SUPPORT)
                }

                // Hands the ciphertext to the caller before saving it with the username.
                override fun onEncryptionSuccess(messageEncrypted: String) {
                    callback.onDecryptionSuccess(messageEncrypted)
                    val dataManager = DataManager.getInstance()

                    dataManager.saveCurrentUserCredentials(username, messageEncrypted)
                }

                override fun onEncryptionFailed() {
                    callback.onDecryptionFailed("Fingerprint unavailable!", CryptoFailType.CRYPTO_ERROR)
                    resetKey()
                }

                // Unlike decryption, cancelling here is reported to the caller, as CANCELED.
                override fun onCancelled() {
                    callback.onDecryptionFailed("Fingerprint unavailable!", CryptoFailType.CANCELED)
                }
            }, fragmentManager)
        } catch (e: Exception) {
            // Any exception thrown while starting encryption is logged and reported as NO_SUPPORT.
            printDebugStackTrace(e)
            callback.onDecryptionFailed("Fingerprint unavailable. Redirecting to Home!", CryptoFailType.NO_SUPPORT)
        }

    }

    fun resetKey() {
        try {
            // AndroidKeyStore must be loaded, here with no parameters, before entries can be
            // removed.
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
                load(null)
            }
            keyStore.deleteEntry(ALIAS)
        } catch (e: Exception) {
            // Failures while resetting are only logged, never passed to a callback.
            printDebugStackTrace(e)
        }
    }
}
