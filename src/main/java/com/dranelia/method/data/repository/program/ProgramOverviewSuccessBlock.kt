/*
 * Emits the cached program entity, mapped to its domain model, as a success state to the wrapped
 * collector whenever invoked; the entity is fixed at construction.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.domain.model.program.Program
import kotlinx.coroutines.flow.FlowCollector

internal class ProgramOverviewSuccessBlock(
    private val collector: FlowCollector<ApiState<Program>>,
    private val cached: ProgramEntity,
) {
    suspend operator fun invoke() {
        collector.emit(ApiState.Success(cached.toDomain()))
    }
}
