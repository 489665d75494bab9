/*
 * Emits an ApiError to the user profile collector as an error state.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User

import kotlinx.coroutines.flow.FlowCollector

private class FetchUserProfileDotNetFlowError(
    private val collector: FlowCollector<ApiState<User>>
){
    suspend operator fun invoke(e: ApiError) {
        // A null errCode becomes -1 and a null message becomes empty; code passes through
        // unchanged.
        collector.emit(ApiState.Error(e.code, e.errCode ?: -1, e.message ?: ""))
    }
}
