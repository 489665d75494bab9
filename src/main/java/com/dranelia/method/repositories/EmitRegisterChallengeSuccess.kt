/*
 * Sends a success ApiState carrying Unit to the receiving flow collector.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitRegisterChallengeSuccess() {
    emit(ApiState.success(Unit))
}
