package com.dranelia.method.common.dataHelper

/**
 * Outcome of a local operation that returns no data: success, or an error with its message.
 */
sealed class DefaultResult {
    data object Success : DefaultResult()
    data class Error(val errorMessage: String? = null) : DefaultResult()
}
