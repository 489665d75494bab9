package com.valterel.nutrition_planner.utils

import com.dranelia.method.base.androidComponent.ApiProgressState
import com.dranelia.method.base.androidComponent.ApiState

/**
 * A missing errCode becomes -1 and a missing message an empty string.
 */
fun ApiError.toErrorApiState(): ApiState.Error = ApiState.Error(this.code, this.errCode ?: -1, this.message ?: "")

/**
 * Uses the same defaults as toErrorApiState.
 */
fun <R> ApiError.toProgressApiState(): ApiProgressState.Failure<R> = ApiProgressState.Failure(this.code, this.errCode ?: -1, this.message ?: "")
