/*
 * Returns recommended programs as a flow of ApiState, using the local cache when GeneralRepository
 * reports the recommended-programs table valid, and otherwise passing through every emission of
 * QuizOnboardingUseCase's fetch-and-cache flow.
 */
package com.dranelia.method.domain.usecase.quizonboarding

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.data.local.entities.RecommendedProgramEntity
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetRecommendedProgramsUseCase @Inject constructor(
    private val quizOnboardingUseCase: QuizOnboardingUseCase,
    private val localProgramDataSource: LocalProgramDataSource,
    private val generalRepository: GeneralRepository
) {
    operator fun invoke(
        forceRefresh: Boolean,
        clearCacheFirst: Boolean
    ): Flow<ApiState<List<RecommendedProgramEntity>>> = flow {
        // If forceRefresh is false and the cache is valid and readable, one Success is emitted and
        // no fetch happens; if forceRefresh is true, the cache is never consulted.
        if (!forceRefresh && emitValidCache()) {
            return@flow
        }

        // Clearing runs before the fetch starts, so the table is emptied even if the fetch then
        // fails.
        if (clearCacheFirst) {
            localProgramDataSource.clearAllRecommendedPrograms()
        }

        quizOnboardingUseCase.fetchAndCacheRecommendProgram().catchSimply().collect { emit(it) }
    }

    // Emits the cached programs while the cache is still valid; returns whether anything was emitted.
    private suspend fun FlowCollector<ApiState<List<RecommendedProgramEntity>>>.emitValidCache(): Boolean {
        if (generalRepository.isCacheValid("table_recommended_programs")) {
            val entities = localProgramDataSource.getAllRecommendedPrograms().firstOrNull()
            // An empty list is not null, so an empty table still counts as a cache hit.
            if (entities != null) {
                emit(ApiState.Success(entities))
                return true
            }
        }
        return false
    }
}
