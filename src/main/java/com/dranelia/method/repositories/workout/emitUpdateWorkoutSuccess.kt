/*
 * Lets a collector of unit API states emit ApiState.Success(Unit), named emitUpdateWorkoutSuccess
 * on the JVM.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

@JvmName("emitUpdateWorkoutSuccess")
internal suspend inline fun FlowCollector<ApiState<Unit>>.emitSuccess() {
    emit(ApiState.Success(Unit))
}
