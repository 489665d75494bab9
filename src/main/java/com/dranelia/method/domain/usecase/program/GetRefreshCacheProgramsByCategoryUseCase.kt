/*
 * Builds a live view of one program category from the local cache by merging three sources with
 * combine, so the state is recomputed whenever any of them emits, but only after all three have
 * emitted once. It yields Loading until the freshness check passes, then Success, and can return
 * to Loading if the cache empties.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class GetRefreshCacheProgramsByCategoryUseCase @Inject constructor(
    private val localProgramDataSource: LocalProgramDataSource,
    private val generalRepository: GeneralRepository,
) {
    operator fun invoke(
        categoryId: String,
        afterTimeStamp: Long
    ): Flow<ApiState<ProgramsByCategoryData>> = flow {
        val dataFlow = combine(
            localProgramDataSource.getAllMinimalPrograms(),
            localProgramDataSource.getProgramCategoryById(categoryId),
            generalRepository.getLastUpdateTimeStamp("table_programs"),
        ) { remoteMinimalPrograms, programCategoryEntity, timeStamp ->
            // Emit cached data only once the programs table was updated after the given timestamp
            return@combine if (
                remoteMinimalPrograms.isNotEmpty() &&
                programCategoryEntity != null &&
                (timeStamp ?: 0L) > afterTimeStamp
            ) {
                ApiState.Success(
                    ProgramsByCategoryData(
                        category = programCategoryEntity.toDomain(),
                        programs = remoteMinimalPrograms.filter { it.categoryIds?.contains(categoryId) == true }
                            .map { it.toDomain() }
                    )
                )
            } else {
                ApiState.Loading
            }
        }
        dataFlow.catchSimply().collect { result ->
            emit(result)
        }
    }
}
