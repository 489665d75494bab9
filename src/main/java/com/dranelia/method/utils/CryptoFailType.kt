/*
 * Classifies why a fingerprint encryption or decryption attempt failed, for callers.
 */
package com.dranelia.method.utils

enum class CryptoFailType {
    NOT_MATCH, NO_SUPPORT, CRYPTO_ERROR, CANCELED
}
