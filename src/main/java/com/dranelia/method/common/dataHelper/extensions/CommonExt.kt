package com.dranelia.method.common.dataHelper.extensions

import kotlinx.coroutines.delay

/**
 * Perform block function with particular times.
 * @param retryNumber The number of attempts to retry the block if it fails.
 * @param delayInMilliSecondsIfFailed The delay time in milliseconds if the block fails.
 * @param block The function to execute.
 * @return true if the block succeeds, false if it fails after all retries.
 */
suspend fun withRetry(
    retryNumber: Int = 3,
    delayInMilliSecondsIfFailed: Long = 100,
    block: suspend (attempts: Int) -> Boolean
): Boolean {
    // block runs at most retryNumber times, getting the 0-based attempt index; zero or negative
    // never runs it and returns false.
    for (numberTime in 0 until retryNumber) {
        val isSuccess = block(numberTime)
        if (isSuccess) {
            return true
        }
        // No wait after the last failure, so a full failure with defaults waits 2 × 100 ms.
        if (delayInMilliSecondsIfFailed > 0 && numberTime < retryNumber - 1) {
            delay(delayInMilliSecondsIfFailed)
        }
    }
    return false
}

/**
 * The number the string holds, or 0 when it is null or not a whole number.
 */
fun String?.toIntOrZero(): Int = this?.trim()?.toIntOrNull() ?: 0
