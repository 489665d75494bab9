/*
 * Encrypts and decrypts a short secret with an AES-GCM key in the Android Keystore, and the key
 * works only after a strong biometric prompt. Each public request first checks that biometrics are
 * available and builds a cipher. It then stores the finishing step in pendingOperation and the
 * caller's callback in activeCallback, and shows the prompt with the cipher attached. The shared
 * prompt callback either runs that stored step or reports a mapped error, and clears both fields
 * either way. Only one pending step is held, so a new request replaces an earlier one that has not
 * finished.
 */
package com.dranelia.method.androidHelper.auth

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dranelia.method.log.printDebugStackTrace
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

private const val TAG = "BiometricHelper"
private const val BIOMETRIC_KEY_ALIAS = "my_key"
private const val KEYSTORE = "AndroidKeyStore"
/**
 * IV size in bytes, and also the number of leading bytes the decrypt path strips from the stored
 * message.
 */
private const val GCM_IV_LENGTH = 12
/**
 * Tag size in bits, so GCM appends 16 bytes to every ciphertext.
 */
private const val GCM_TAG_LENGTH = 128

class BiometricHelper(
    private val context: Context,
    activity: FragmentActivity,
    promptTitle: String,
    promptMessage: String,
    cancelBtnText: String
) {
    /**
     * Finishing step for the request in progress, run with the unlocked cipher once the user
     * authenticates; set just before the prompt is shown.
     */
    private var pendingOperation: ((BiometricPrompt.AuthenticationResult) -> Unit)? = null
    /**
     * Used only on the error path; on success the stored step calls the callback it captured.
     */
    private var activeCallback: BiometricCallback? = null

    private val biometricPrompt: BiometricPrompt

    private val promptInfo: BiometricPrompt.PromptInfo

    init {
        biometricPrompt = BiometricPrompt(
            activity,
            ContextCompat.getMainExecutor(context),
            object : BiometricPrompt.AuthenticationCallback() {

                // Cancel-type codes become CANCELED, missing hardware or enrollment become
                // NO_SUPPORT, and every other code becomes CRYPTO_ERROR.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    val fail = when (errorCode) {
                        BiometricPrompt.ERROR_CANCELED,
                        BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON -> CryptoFailType.CANCELED

                        /**  Device/API: Doesn't really support */
                        BiometricPrompt.ERROR_HW_NOT_PRESENT,
                        BiometricPrompt.ERROR_HW_UNAVAILABLE ->
                            CryptoFailType.NO_SUPPORT

                        /** No fingerprint enrolled */
                        BiometricPrompt.ERROR_NO_BIOMETRICS ->
                            CryptoFailType.NO_SUPPORT

                        else -> CryptoFailType.CRYPTO_ERROR
                    }

                    // Both fields are cleared so a later success cannot run a step that belongs to
                    // a request that already failed.
                    activeCallback?.onFailed(errString.toString(), fail)
                    activeCallback = null
                    pendingOperation = null
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    pendingOperation?.invoke(result)
                    pendingOperation = null
                    activeCallback = null
                }

                override fun onAuthenticationFailed() {
                    // Intentionally blank — don't fire callback here.
                    // onFailed callback is reserved for actual errors
                    // (error code, hardware failure, etc).
                    // "Not recognized" is just a soft hint — user can retry.
                }
            }
        )

        // A CryptoObject prompt needs BIOMETRIC_STRONG, and without a device-credential fallback
        // the negative button text is required.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(promptTitle)
            .setSubtitle(promptMessage)
            .setNegativeButtonText(cancelBtnText)
            .setAllowedAuthenticators(
                BiometricManager.Authenticators.BIOMETRIC_STRONG
            )
            .build()
    }


    /**
     * After authentication, returns Base64 of the IV followed by ciphertext and tag through
     * onSuccess; every failure goes to onFailed instead, and canAuthenticate has already reported
     * it when it returns false.
     */
    fun encryptAndSaveCredentials(
        password: String,
        callback: BiometricCallback
    ) {
        if (!canAuthenticate(callback)) return

        // should clear old keys if corrupted
        val cipher = try {
            initEncryptCipher()
        } catch (e: KeyPermanentlyInvalidatedException) {
            e.printDebugStackTrace()
            // Deleting the key makes the next call generate a new one, so text encrypted with the
            // old key can no longer be decrypted.
            resetKey()
            callback.onFailed("Fingerprint unavailable!", CryptoFailType.CRYPTO_ERROR)
            return
        } catch (e: Exception) {
            e.printDebugStackTrace()
            resetKey()
            callback.onFailed("Fingerprint unavailable!", CryptoFailType.CRYPTO_ERROR)
            return
        }

        activeCallback = callback
        pendingOperation = { result ->
            try {
                val encryptedCipher = result.cryptoObject?.cipher
                if (encryptedCipher == null) {
                    callback.onFailed("Fingerprint unavailable!", CryptoFailType.CRYPTO_ERROR)
                } else {
                    // This is the cipher passed in the CryptoObject, now unlocked by
                    // authentication; the provider chose its IV during init.
                    val encrypted = encryptedCipher.doFinal(password.toByteArray(Charsets.UTF_8))
                    val iv = encryptedCipher.iv

                    // Combine IV + encrypted data and encode
                    val combined = iv + encrypted
                    // For a 3-byte password the array is 12 IV bytes + 3 ciphertext bytes + 16 tag
                    // bytes = 31 bytes, which encodes to 44 characters; NO_WRAP keeps it on one
                    // line.
                    val messageEncrypted = Base64.encodeToString(combined, Base64.NO_WRAP)

                    callback.onSuccess(messageEncrypted)
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
                resetKey()
                callback.onFailed("Fingerprint unavailable!", CryptoFailType.CRYPTO_ERROR)
            }
        }

        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }


    /**
     * Expects the string produced by encryptAndSaveCredentials and returns the UTF-8 plaintext
     * through onSuccess after authentication.
     */
    fun decryptCredentials(
        messageToDecrypt: String,
        callback: BiometricCallback
    ) {
        if (!canAuthenticate(callback)) return

        // should clear old keys if corrupted
        val cipher = try {
            // Input that is not valid Base64, or that decodes to fewer than 12 bytes, throws here
            // and is handled like a key failure.
            initDecryptCipher(messageToDecrypt)
        } catch (e: KeyPermanentlyInvalidatedException) {
            e.printDebugStackTrace()
            resetKey()
            callback.onFailed("Decryption failed. Please enter password", CryptoFailType.CRYPTO_ERROR)
            return
        } catch (e: Exception) {
            e.printDebugStackTrace()
            resetKey()
            callback.onFailed("Decryption failed. Please enter password", CryptoFailType.CRYPTO_ERROR)
            return
        }

        activeCallback = callback
        pendingOperation = { result ->
            try {
                val decryptedCipher = result.cryptoObject?.cipher
                if (decryptedCipher != null) {
                    val decoded = Base64.decode(messageToDecrypt, Base64.DEFAULT)
                    // Skips the IV already used to build the cipher, which leaves ciphertext plus
                    // the 16-byte tag.
                    val encryptedData = decoded.copyOfRange(GCM_IV_LENGTH, decoded.size)
                    // doFinal checks the GCM tag, so altered input or a different key throws and
                    // reaches the catch below, which also deletes the key.
                    val decrypted = decryptedCipher.doFinal(encryptedData)
                    callback.onSuccess(String(decrypted, Charsets.UTF_8))
                } else {
                    callback.onFailed("Decryption failed. Please enter password", CryptoFailType.CRYPTO_ERROR)
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
                resetKey()
                callback.onFailed("Decryption failed. Please enter password", CryptoFailType.CRYPTO_ERROR)
            }
        }

        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
    }


    /**
     * Deletes the shared alias so getOrCreateSecretKey generates a fresh key next time; keystore
     * errors are only logged.
     */
    fun resetKey() {
        try {
            KeyStore.getInstance(KEYSTORE).apply {
                load(null)
                deleteEntry(BIOMETRIC_KEY_ALIAS)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Returns true only for BIOMETRIC_SUCCESS; for any other status it reports the reason through
     * onFailed itself, so callers just return.
     */
    private fun canAuthenticate(callback: BiometricCallback): Boolean {
        return when (BiometricManager.from(context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                BiometricManager.BIOMETRIC_SUCCESS -> true
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                    callback.onFailed("Device does not support fingerprint.", CryptoFailType.NO_SUPPORT)
                    false
                }
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                    callback.onFailed("It seems like no biometric is set up on this device. Please add one in Settings to continue.", CryptoFailType.NOT_ENROLLED)
                    false
                }
                else -> {
                    callback.onFailed("Fingerprint not available. Please enter password", CryptoFailType.NO_SUPPORT)
                    false
                }
            }
    }


    /**
     * Returns the key stored under BIOMETRIC_KEY_ALIAS, or generates and stores there a new AES
     * key that requires strong biometric authentication for every use.
     */
    private fun getOrCreateSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }

        // Return existing key if present
        (keyStore.getKey(BIOMETRIC_KEY_ALIAS, null) as? SecretKey)?.let { return it }

        val builder = KeyGenParameterSpec.Builder(
            BIOMETRIC_KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setUserAuthenticationRequired(true)

            .setInvalidatedByBiometricEnrollment(true)

        // From API 30, a timeout of 0 with AUTH_BIOMETRIC_STRONG demands authentication for each
        // use; earlier versions express the same with a validity of -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG)
        } else {
            builder.setUserAuthenticationValidityDurationSeconds(-1)
        }


        // Generating through the keystore provider stores the key under the alias, so later getKey
        // calls return it.
        val secretKey = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE).apply {
            init(builder.build())
        }.generateKey()

        return secretKey
    }



    /**
     * No IV is supplied, so the provider generates a random one for each encryption.
     */
    private fun initEncryptCipher(): Cipher {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val secretKey = getOrCreateSecretKey()
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return cipher
    }

    /**
     * Takes the IV from the first 12 decoded bytes; because of
     * setInvalidatedByBiometricEnrollment, a newly enrolled biometric makes init throw
     * KeyPermanentlyInvalidatedException.
     */
    private fun initDecryptCipher(encryptedData: String): Cipher {
        val encryptedBytes = Base64.decode(encryptedData, Base64.DEFAULT)
        val iv = encryptedBytes.copyOfRange(0, GCM_IV_LENGTH)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val secretKey = getOrCreateSecretKey()
        val spec = GCMParameterSpec(GCM_TAG_LENGTH, iv)

        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
        return cipher
    }

}
