package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

/**
 * UseCase for refreshing the cache of programs by category.
 * It observes multiple local data sources and emits a loading state until all required data is available and fresh.
 */
class GetRefreshCacheProgramsByCategoryUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository,
    private val generalRepository: GeneralRepository
) {

    operator fun invoke(
        categoryId: String,
        afterTimeStamp: Long
    ): Flow<ApiState<ProgramsByCategoryData>> = flow {
        // combine emits nothing until all three sources have emitted once. After that it
        // recomputes on every change, so the result can switch between Loading and Success.
        val dataFlow = combine(
            localProgramRepository.getAllMinimalPrograms(), // 1. Observe all programs
            localProgramRepository.getProgramCategoryById(categoryId), // 2. Observe the specific category's info
            generalRepository.getLastUpdateTimeStamp("table_programs") // 3. Observe the last update time for freshness check
        ) { allPrograms, category, lastUpdate ->

            // 4. Check conditions to determine if data is ready and fresh
            val isReady = !allPrograms.isNullOrEmpty() &&
                    category != null &&
                    (lastUpdate ?: 0L) > afterTimeStamp

            // Freshness is strict: a last update equal to afterTimeStamp stays Loading, and a null
            // one counts as 0. For example, afterTimeStamp 1000 with lastUpdate null or 1000 stays
            // Loading.
            if (isReady) {
                // 5. Data is ready, filter programs and emit Success
                val programsForCategory = allPrograms.filter {
                    // Programs with null categoryIds are left out instead of failing the filter.
                    it.categoryIds?.contains(categoryId) == true
                }
                val successData = ProgramsByCategoryData(
                    category,
                    programsForCategory
                )
                ApiState.Success(successData)
            } else {
                // 6. Data is not yet ready or fresh, emit Loading
                ApiState.Loading
            }
        }

        // 7. Collect from the combined flow and re-emit.
        dataFlow.catchSimply().collect {
            emit(it)
        }
    }

}
