/*
 * Adapts a stream of raw all-programs API states into domain states for a downstream collector,
 * caching the data on the way. Loading and Error states pass through unchanged. A Success response
 * is turned into full program entities, minimal program entities and category entities, all three
 * are stored through the repository, and only then is the mapped domain data emitted downstream.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.toEntityOrNull
import com.dranelia.method.data.local.entities.toCategoryEntities
import com.dranelia.method.data.local.entities.toMinimalEntitiesWithCategoryMap
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.domain.repository.program.AllProgramsDomainData
import com.dranelia.method.model.program.GetAllProgramsResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects raw allPrograms results, then caches and maps the data to domain entities
 */
internal class FetchAndCacheAllProgramsCollector(
    private val flow: FlowCollector<ApiState<AllProgramsDomainData>>,
    private val repository: ProgramRepositoryImpl
) : FlowCollector<ApiState<GetAllProgramsResponse>> {
    /**
     * Inside with(flow), each emit call goes to the downstream collector, not to this class's own
     * emit.
     */
    override suspend fun emit(value: ApiState<GetAllProgramsResponse>) = with(flow) {
        when (value) {
            is ApiState.Loading -> emit(value)
            is ApiState.Error -> emit(value)
            is ApiState.Success -> {
                val rawPrograms = value.data.allPrograms
                // The category map from the minimal conversion is passed on so that category
                // entities can be built from it.
                val (minimalProgramList, programCategoryMap) = rawPrograms
                    .toMinimalEntitiesWithCategoryMap()
                val categoryEntities = value.data.categories
                    .toCategoryEntities(programCategoryMap)
                val allProgramsEntities = mutableListOf<ProgramEntity>()
                rawPrograms?.let { responses ->
                    val seenIds = mutableSetOf<Int>()
                    // Null responses and null ids are skipped, and only the first response per id
                    // is kept: ids [5, null, 5, 7] yield entities for 5 and 7.
                    responses.forEach { response ->
                        if (response == null) return@forEach
                        val id = response.id ?: return@forEach
                        // The id is recorded before conversion, so a later duplicate is skipped
                        // even if the first one failed to convert.
                        if (seenIds.add(id)) {
                            response.toEntityOrNull()?.let { entity ->
                                allProgramsEntities.add(entity)
                            }
                        }
                    }
                }
                // Caching runs before the Success emit, so a collector that reacts to the emitted
                // data finds it already stored.
                repository.cacheAllData(
                    allPrograms = allProgramsEntities,
                    minimalPrograms = minimalProgramList,
                    categories = categoryEntities
                )
                emit(ApiState.success(
                    AllProgramsDomainData(
                        programs = allProgramsEntities.map { it.toDomain() },
                        minimalPrograms = minimalProgramList.map { it.toDomain() },
                        categories = categoryEntities.map { it.toDomain() }
                    )
                ))
            }
        }
    }
}
