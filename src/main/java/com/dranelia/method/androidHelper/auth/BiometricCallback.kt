/*
 * Receives the outcome of a biometric encrypt or decrypt request.
 */
package com.dranelia.method.androidHelper.auth

interface BiometricCallback {
    fun onSuccess(messageDecrypted: String)
    fun onFailed(error: String, errorType: CryptoFailType)
}
