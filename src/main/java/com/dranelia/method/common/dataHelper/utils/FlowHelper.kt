/*
 * Turns the first Either emitted by a request flow into success or failure callbacks, and reruns a
 * suspending block with a fixed delay until it declines a retry or passes the attempt limit.
 */
package com.dranelia.method.common.dataHelper.utils

import arrow.core.Either
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

@Suppress("unused")
object FlowHelper {
    suspend fun <L, R> launch(
        onRequest: () -> Flow<Either<L, R>>,
        onSuccess: (suspend (R) -> Unit)? = null,
        onFail: (suspend (L?) -> Unit)? = null,
        onException: (suspend (Exception) -> Unit)? = null,
    ) {
        try {
            // Only the first emission is read; further values are never collected.
            val response = onRequest.invoke().firstOrNull()
            // A missing value, or a result without a matching callback, is reported as a failure with no value
            response?.let {
                when (it) {
                    is Either.Left<L> -> onFail?.invoke(it.value)
                    is Either.Right<R> -> onSuccess?.invoke(it.value)
                }
            } ?: onFail?.invoke(null)
        } catch (e: Exception) {
            // Cancellation is caught and dropped, so no callback runs and launch returns normally.
            if (e !is CancellationException) {
                onFail?.invoke(null)
                onException?.invoke(e)
            }
        }
    }

    /**
     * Attempts count from zero and the limit check uses <=, so with maxAttempts 3 the block can
     * run four times with three delays.
     */
    suspend fun withRetry(
        maxAttempts: Int = 3,
        delayTimeInMillis: Long = 1000L,
        flow: suspend (Int) -> Boolean,
    ) {
        var attemptNumber = 0

        do {
            if (attemptNumber > 0) {
                delay(delayTimeInMillis)
            }

            val shouldRetry = flow(attemptNumber)
            if (!shouldRetry) {
                break // Stop once no retry is requested
            }

            attemptNumber++ // Increment only after a failed attempt
        } while (attemptNumber <= maxAttempts)
    }

}
