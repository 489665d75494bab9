/*
 * Emits a success ApiState holding Unit, so callers need pass no argument.
 */
package com.dranelia.method.repositories

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitRegisterChallengeDotNetSuccessNoArg() {
    emit(ApiState.success(Unit))
}
