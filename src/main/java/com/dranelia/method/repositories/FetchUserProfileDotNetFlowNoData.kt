/*
 * Reports an absent result to the user profile collector as an error state whose only given field
 * is the message.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User

import kotlinx.coroutines.flow.FlowCollector

private class FetchUserProfileDotNetFlowNoData(
    private val collector: FlowCollector<ApiState<User>>
){
    suspend operator fun invoke() {
        collector.emit(ApiState.Error(message = "No Data"))
    }
}
