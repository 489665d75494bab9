/*
 * Adapts states from the all-programs flow into states for the single program identified by
 * programId. Loading and Error pass through unchanged. A Success payload is not read; instead the
 * program is looked up in local storage and routed by whether it is a rolling program, or reported
 * as not found.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.repository.program.AllProgramsDomainData
import com.dranelia.method.domain.repository.program.programNotFoundError
import com.dranelia.method.data.local.entities.toDomain
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

internal class ProgramOverviewCollector(
    private val collector: FlowCollector<ApiState<Program>>,
    private val repository: ProgramRepositoryImpl,
    private val programId: String,
) : FlowCollector<ApiState<AllProgramsDomainData>> {

    override suspend fun emit(value: ApiState<AllProgramsDomainData>) {
        when (value) {
            is ApiState.Loading -> collector.emit(value)

            is ApiState.Error -> collector.emit(value)

            is ApiState.Success -> {
                // Takes only the first value the local query emits, or null if it emits none.
                val cached = repository.localProgramDataSource
                    .getProgramById(programId)
                    .firstOrNull()

                if (cached != null) {
                    // Rolling programs go through fetchProgramDetailsAndSave with a block that
                    // emits the cached entity as a success, while other programs go to
                    // handleOverviewEntity.
                    if (cached.isRollingProgram()) {

                        repository.fetchProgramDetailsAndSave(
                            collector = collector,
                            cached = cached,
                            isFromByProgramScreen = true,
                        ) {
                            collector.emit(ApiState.Success(cached.toDomain()))
                        }
                    } else {
                        repository.handleOverviewEntity(collector, cached)
                    }
                } else {
                    collector.emit(programNotFoundError())
                }
            }
        }
    }
}
