/*
 * Merges locally stored programs and program categories with the last-update timestamp of the
 * programs table into one stream of ApiState values. It reports loading until both lists have
 * items and the table was updated after the caller's timestamp, then reports success carrying both
 * lists.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class GetRefreshProgramsAndCategoriesUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository,
    private val generalRepository: GeneralRepository,
    private val dataStore: AppDataStore
) {
    operator fun invoke(cacheTimestamp: Long): Flow<ApiState<ViewAllProgramsUseCaseData>> {
        return flow {
            // combine emits nothing until each of the three sources has produced a value, then
            // re-runs the when for every later value from any source.
            combine(
                localProgramRepository.getAllMinimalPrograms(),
                localProgramRepository.getAllProgramCategories(),
                generalRepository.getLastUpdateTimeStamp("table_programs")
            ) { programs, categories, lastUpdateTimestamp ->
                when {
                    programs.isNullOrEmpty() -> {
                        ApiState.loading<ViewAllProgramsUseCaseData>()
                    }
                    categories.isNullOrEmpty() -> {
                        ApiState.loading<ViewAllProgramsUseCaseData>()
                    }
                    // Strictly newer is required: with cacheTimestamp 500, a timestamp of 500
                    // stays loading while 501 yields success.
                    lastUpdateTimestamp.orZero() <= cacheTimestamp -> {
                        // Table not updated since the given timestamp: keep loading
                        ApiState.loading<ViewAllProgramsUseCaseData>()
                    }
                    else -> {
                         ApiState.success(
                            ViewAllProgramsUseCaseData(programs, categories)
                        )
                    }
                }
            }.catchSimply().collect { emit(it) }
        }
    }
}
