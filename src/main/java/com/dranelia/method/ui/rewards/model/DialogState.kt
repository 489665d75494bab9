package com.dranelia.method.ui.rewards.model

/**
 * Sealed class representing UI state for a dialog.
 *
 * @param T Type of data returned in success state
 */
sealed class DialogState<out T> {
    /**
     * Loading.
     */
    data object Loading : DialogState<Nothing>()

    /**
     * Success with data.
     *
     * @property data Success data
     */
    data class Success<T>(val data: T) : DialogState<T>()

    /**
     * Error.
     *
     * @property message Error message
     */
    data class Error(val message: String) : DialogState<Nothing>()
}
