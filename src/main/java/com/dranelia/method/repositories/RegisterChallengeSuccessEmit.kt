/*
 * Emits a success ApiState carrying Unit into a flow collector, for a call that returns no data on
 * success.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

class RegisterChallengeSuccessEmit(
    private val collector: FlowCollector<ApiState<Unit>>
) {
    suspend operator fun invoke(responseData: Unit) {
        collector.emit(ApiState.success(responseData))
    }
}
