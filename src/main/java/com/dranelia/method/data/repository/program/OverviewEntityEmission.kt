/*
 * Turns a cached program entity into its domain model and emits it as a success state to the
 * collector of the flow.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.domain.model.program.Program
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Program>>.emitOverviewEntity(
    programEntity: ProgramEntity,
) {
    emit(ApiState.Success(programEntity.toDomain()))
}
