package com.dranelia.method.base.androidComponent

/**
 * What a collector does with one [ApiState]: wait while it loads, use the data of a success, or
 * handle an error.
 */
sealed class CollectResultType {
    data object Loading : CollectResultType()
    data class SuccessWithData<T>(val data: T) : CollectResultType()
    data class Error(val message: String) : CollectResultType()
}

val <T> ApiState<T>.parseCollectResultType: CollectResultType
    get() = when (this) {
        is ApiState.Loading -> CollectResultType.Loading
        is ApiState.Success -> CollectResultType.SuccessWithData(data)
        is ApiState.Error -> CollectResultType.Error(message)
    }
