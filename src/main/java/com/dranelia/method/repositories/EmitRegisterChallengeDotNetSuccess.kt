/*
 * Emits a success ApiState that wraps the given Unit into the receiving flow collector.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitRegisterChallengeDotNetSuccess(data: Unit) {
    emit(ApiState.success(data))
}
