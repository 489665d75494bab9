/*
 * Adapts all-programs results into program-list results for the downstream collector it wraps, so
 * an upstream flow can be collected straight into it. A success is rebuilt with the minimal
 * programs sorted by name and the categories kept in their received order.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.repository.program.AllProgramsDomainData
import com.dranelia.method.domain.repository.program.ProgramListDomainData

import kotlinx.coroutines.flow.FlowCollector

class AllProgramsCollector(
    private val flow: FlowCollector<ApiState<ProgramListDomainData>>
) : FlowCollector<ApiState<AllProgramsDomainData>> {
    override suspend fun emit(value: ApiState<AllProgramsDomainData>) {
        when (value) {
            is ApiState.Loading, is ApiState.Error -> {
                // Loading and Error states are forwarded unchanged; only Success needs its payload
                // converted.
                flow.emit(value)
            }
            is ApiState.Success -> {
                flow.emit(
                    ApiState.success(
                        ProgramListDomainData(
                            value.data.minimalPrograms.sortedBy { it.name },
                            value.data.categories
                        )
                    )
                )
            }
        }
    }
}
