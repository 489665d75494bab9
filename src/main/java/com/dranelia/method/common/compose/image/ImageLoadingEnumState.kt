package com.dranelia.method.common.compose.image

/**
 * Load state of an image request, as reported by Coil's callbacks; IDLE until the first event.
 */
enum class ImageLoadingEnumState {
    IDLE,
    LOADING,
    SUCCESS,
    FAILURE,
}
