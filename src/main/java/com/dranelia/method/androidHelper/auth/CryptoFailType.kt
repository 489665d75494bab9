package com.dranelia.method.androidHelper.auth

/**
 * CRYPTO_ERROR also covers any unlisted prompt error and any cipher failure.
 */
enum class CryptoFailType {
    /**  Fingerprint not same as registered */
    NOT_MATCH,

    /** No biometric enrolled */
    NOT_ENROLLED,

    /** Device doesn't support biometrics at all — fall back to password only */
    NO_SUPPORT,

    /** Crypto key corrupted, KeyPermanentlyInvalidatedException */
    CRYPTO_ERROR,

    /** User cancelled the prompt */
    CANCELED
}
