/*
 * Watches one cached program and the last update time recorded for the programs table, and maps
 * each combined pair to an ApiState. It emits Loading until that time is later than the caller's
 * timestamp and the program exists locally, then Success with the program.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class GetRefreshProgramDetailsCacheUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository,
    private val generalRepository: GeneralRepository
) {

    operator fun invoke(
        programId: String,
        lastUpdateTimestamp: Long
    ): Flow<ApiState<ProgramEntity>> =
        flow {
            // combine emits once both sources have emitted, then again whenever either changes,
            // and the freshness check runs first, so a present but stale program still yields
            // Loading.
            combine(
                localProgramRepository.getProgramById(programId),
                generalRepository.getLastUpdateTimeStamp("table_programs")
            ) { program, lastUpdateTime ->
                when {
                    // 1️⃣ لسه التحديث مجاش
                    lastUpdateTime.orZero() <= lastUpdateTimestamp -> {
                        ApiState.loading()
                    }

                    // 2️⃣ البرنامج لسه مش موجود لوكل
                    program == null -> {
                        ApiState.Loading
                    }

                    // 3️⃣ جاهز
                    else -> {
                        // program is non-null here because the null branch is checked earlier.
                        ApiState.Success(program)
                    }
                }
            }.collect {
                emit(it)
            }
        }
}
