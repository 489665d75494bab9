/*
 * Turns failures in ApiState and ApiProgressState flows, and failed channel sends, into error
 * values instead of thrown exceptions. Each catch operator first lets a CancellationException pass
 * without producing anything. Most of them then sort the throwable: an IllegalArgumentException
 * whose message contains one of the two package prefixes gets a fixed message, and anything else
 * keeps its own message with code -1. The result is either emitted into the flow or passed to an
 * onError callback. The catchSimply variants skip the sorting and keep only the message.
 */
package com.dranelia.method.base.androidComponent

import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * Tries to send apiState without suspending. If that fails, it tries once more to send an Error
 * built from the failure's message, run through ifNullOrBlank with "Unknown error". It returns the
 * first send's result, and the second send's result is discarded.
 */
fun <T> SendChannel<ApiState<out T>>.trySendWithFailure(apiState: ApiState<out T>): ChannelResult<Unit> {
    val result = trySend(apiState)
    result.onFailure {
        val exception = it
        trySend(
            ApiState.Error(
                message = exception?.message.ifNullOrBlank { "Unknown error" }
            )
        )
    }
    return result
}

/**
 * Replaces the whole message of an IllegalArgumentException that names a class under either prefix
 * below.
 */
const val FIXED_ILLEGAL_EXCEPTION_MESSAGE = "IllegalArgumentException exception"
/**
 * The trailing dot means only classes inside this package tree match, not a sibling such as
 * "com.dranelia.methods".
 */
const val PREFIX_DRANELIA_CLASS = "com.dranelia.method."
/**
 * This prefix has no trailing dot, so it also matches longer package names that start with
 * "com.valterel.nutrition_planner".
 */
const val PREFIX_NUTRITION_MODULE_CLASS = "com.valterel.nutrition_planner"

/**
 * Maps the throwable with the prefix rule described at the top and emits the error as the flow's
 * final item. The upstream flow does not resume afterwards.
 */
@Deprecated("Use catchExceptionV3() instead")
fun <T> Flow<ApiState<out T>>.catchException(): Flow<ApiState<T>> = catch { throwable ->
    if (throwable is CancellationException) {
        // Ignore CancellationException, allowing coroutine cancellation to proceed normally
        return@catch
    }

    // For example, an IllegalArgumentException with the message "No converter for
    // com.dranelia.method.Foo" yields the fixed message with no code argument. The message "bad
    // id" yields code -1 and "bad id". A null message becomes an empty string.
    val errorData = when (throwable) {
        is IllegalArgumentException -> {
            val message = throwable.message.orEmpty()
            if (message.contains(PREFIX_DRANELIA_CLASS) || message.contains(PREFIX_NUTRITION_MODULE_CLASS)) {
                ApiState.error(
                    message = FIXED_ILLEGAL_EXCEPTION_MESSAGE
                )
            } else {
                ApiState.error(
                    -1,
                    message = throwable.message.orEmpty()
                )
            }
        }
        else -> {
            ApiState.error(
                -1,
                message = throwable.message.orEmpty()
            )
        }
    }

    emit(errorData)
}

/**
 * Uses the same mapping, but hands the error to onError and emits nothing. Collectors therefore
 * see the flow end with no error item.
 */
@Deprecated("Use catchExceptionV3 instead")
fun <T> Flow<ApiState<out T>>.catchExceptionV2(onError: suspend (ApiState.Error) -> Unit): Flow<ApiState<T>> = catch { throwable ->
    if (throwable is CancellationException) {
        // Ignore CancellationException, allowing coroutine cancellation to proceed normally
        return@catch
    }

    val errorData = when (throwable) {
        is IllegalArgumentException -> {
            val message = throwable.message.orEmpty()
            if (message.contains(PREFIX_DRANELIA_CLASS) || message.contains(PREFIX_NUTRITION_MODULE_CLASS)) {
                ApiState.error(
                    message = FIXED_ILLEGAL_EXCEPTION_MESSAGE
                )
            } else {
                ApiState.error(
                    -1,
                    message = throwable.message.orEmpty()
                )
            }
        }
        else -> {
            ApiState.error(
                -1,
                message = throwable.message.orEmpty()
            )
        }
    }

    onError(errorData)
}

/**
 * Has the same body as catchException and emits the mapped error downstream.
 */
fun <T> Flow<ApiState<out T>>.catchExceptionV3(): Flow<ApiState<T>> = catch { throwable ->
    if (throwable is CancellationException) {
        // Ignore CancellationException, allowing coroutine cancellation to proceed normally
        return@catch
    }

    val errorData = when (throwable) {
        is IllegalArgumentException -> {
            val message = throwable.message.orEmpty()
            if (message.contains(PREFIX_DRANELIA_CLASS) || message.contains(PREFIX_NUTRITION_MODULE_CLASS)) {
                ApiState.error(
                    message = FIXED_ILLEGAL_EXCEPTION_MESSAGE
                )
            } else {
                ApiState.error(
                    -1,
                    message = throwable.message.orEmpty()
                )
            }
        }
        else -> {
            ApiState.error(
                -1,
                message = throwable.message.orEmpty()
            )
        }
    }

    emit(errorData)
}

/**
 * Applies the prefix rule to ApiProgressState.Failure<T> and hands the result to onError without
 * emitting it, so the progress flow just completes.
 */
fun <T> Flow<ApiProgressState<out T>>.catchProgressStateException(onError: suspend (ApiProgressState.Failure<T>) -> Unit): Flow<ApiProgressState<T>> = catch { throwable ->
    if (throwable is CancellationException) {
        // Ignore CancellationException, allowing coroutine cancellation to proceed normally
        return@catch
    }

    val errorData = when (throwable) {
        is IllegalArgumentException -> {
            val message = throwable.message.orEmpty()
            if (message.contains(PREFIX_DRANELIA_CLASS) || message.contains(PREFIX_NUTRITION_MODULE_CLASS)) {
                ApiProgressState.Failure<T>(
                    message = FIXED_ILLEGAL_EXCEPTION_MESSAGE
                )
            } else {
                ApiProgressState.Failure<T>(
                    -1,
                    message = throwable.message.orEmpty()
                )
            }
        }
        else -> {
            ApiProgressState.Failure<T>(
                -1,
                message = throwable.message.orEmpty()
            )
        }
    }

    onError(errorData)
}

/**
 * Emits an error that carries only the throwable's message, or an empty string. It has no code
 * argument and no prefix masking, so internal class names can reach the message.
 */
@Deprecated("Use catchExceptionV3() instead")
fun <T> Flow<ApiState<out T>>.catchSimply(): Flow<ApiState<T>> = catch { throwable ->
    if (throwable is CancellationException) {
        // Ignore CancellationException, allowing coroutine cancellation to proceed normally
        return@catch
    }
    emit(
        ApiState.error(
            message = throwable.message.orEmpty()
        )
    )
}

/**
 * Works like catchSimply() but sends the error to onError instead of emitting it.
 */
fun <T> Flow<ApiState<out T>>.catchSimply(onError: suspend (ApiState.Error) -> Unit): Flow<ApiState<T>> = catch { throwable ->
    if (throwable is CancellationException) {
        // Ignore CancellationException, allowing coroutine cancellation to proceed normally
        return@catch
    }
    onError(
        ApiState.error(
            message = throwable.message.orEmpty()
        )
    )
}
