package com.dranelia.method

import android.hardware.biometrics.BiometricPrompt
import android.hardware.biometrics.BiometricPrompt.AuthenticationCallback
import android.hardware.biometrics.BiometricPrompt.AuthenticationResult
import android.hardware.biometrics.BiometricPrompt.CryptoObject
import android.os.Build
import android.os.CancellationSignal
import java.util.concurrent.Executor
import org.robolectric.annotation.Filter
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stands in for the device's biometric sensor where Robolectric's ShadowBiometricPrompt (4.18.1) falls short:
 * a recognised finger is reported with no CryptoObject, where a device hands back the one the prompt was opened
 * with, now unlocked (BiometricHelper encrypts and decrypts the stored password with its cipher). The session and
 * its test controls stay ShadowBiometricPrompt's (getCurrentPrompt, authenticateCurrentSessionSuccessfully, ...);
 * only the success result gets the prompt's CryptoObject.
 */
@Implements(className = "android.hardware.biometrics.BiometricPrompt", minSdk = Build.VERSION_CODES.R, isInAndroidSdk = false)
class ShadowBiometricPromptWithCrypto : ShadowBiometricPrompt() {

    @Filter(order = Filter.Order.AFTER)
    override fun authenticate(crypto: CryptoObject, cancel: CancellationSignal, executor: Executor, callback: AuthenticationCallback) {
        super.authenticate(crypto, cancel, executor, object : AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: AuthenticationResult) = callback.onAuthenticationSucceeded(
                ReflectionHelpers.callConstructor(
                    AuthenticationResult::class.java,
                    ClassParameter.from(CryptoObject::class.java, crypto),
                    ClassParameter.from(Int::class.javaPrimitiveType, result.authenticationType)
                )
            )
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = callback.onAuthenticationError(errorCode, errString)
            override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) = callback.onAuthenticationHelp(helpCode, helpString)
            override fun onAuthenticationFailed() = callback.onAuthenticationFailed()
        })
    }
}
