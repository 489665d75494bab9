/*
 * Builds a flow that yields one category and its programs for a category id, preferring local
 * cache and otherwise falling back to the repository's fetch-and-cache flow. The two cache reads
 * run in parallel. Only when both return a value is the cached result emitted, and the flow then
 * ends. Everything runs on the IO dispatcher.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.domain.repository.program.ProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GetProgramsByCategoryUseCase @Inject constructor(
    private val localProgramDataSource: LocalProgramDataSource,
    private val programRepository: ProgramRepository,
) {

    /**
     * Retrieves programs belonging to a specific category.
     *
     * Strategy:
     * 1. Read cached minimal programs and category details concurrently.
     * 2. If both are available, emit them immediately.
     * 3. Otherwise, fetch and cache all programs, then filter the fetched snapshot.
     */
    operator fun invoke(categoryId: String): Flow<ApiState<ProgramsByCategoryData>> = flow {
        // coroutineScope waits for both async reads. If either throws, the other is cancelled and
        // the exception leaves the flow.
        val (cachedPrograms, cachedCategory) = coroutineScope {
            val cacheProgramDeferred =
                async { localProgramDataSource.getAllMinimalPrograms().firstOrNull() }
            val cachedCategoryDeferred =
                async { localProgramDataSource.getProgramCategoryById(categoryId).firstOrNull() }
            cacheProgramDeferred.await() to cachedCategoryDeferred.await()
        }

        // An empty cached list still counts as present, so this path can emit a Success with no
        // programs without fetching.
        if (cachedPrograms != null && cachedCategory != null) {
            val filteredPrograms =
                cachedPrograms.filter { it.categoryIds?.contains(categoryId) == true }
            emit(
                ApiState.success(
                    data = ProgramsByCategoryData(
                        category = cachedCategory.toDomain(),
                        programs = filteredPrograms.map { it.toDomain() },
                    )
                )
            )
            return@flow
        }

        // Loading and Error states pass through unchanged. Each Success is narrowed to the
        // requested category.
        programRepository.fetchAndCacheAllPrograms().collect { state ->
            emit(
                when (state) {
                    is ApiState.Loading -> state
                    is ApiState.Error -> state
                    is ApiState.Success -> {
                        // Matching programs count for nothing if the category itself is missing
                        // from the fetched snapshot. That case becomes an Error.
                        val category = state.data.categories.firstOrNull { it.id == categoryId }
                        if (category == null) {
                            ApiState.Error(message = "Category not found")
                        } else {
                            val programs =
                                state.data.minimalPrograms.filter { it.categoryIds?.contains(categoryId) == true }
                            ApiState.Success(
                                ProgramsByCategoryData(
                                    category = category,
                                    programs = programs,
                                )
                            )
                        }
                    }
                }
            )
        }
    }.flowOn(Dispatchers.IO)
}
