/*
 * Emits the programs of one category as ApiState values. It reads all cached minimal programs and
 * the cached category at the same time. When both are present, it emits one success built from the
 * cache. Otherwise it collects the remote fetch use case, looks the category up in each successful
 * result and filters the programs that list that category id.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow

class GetProgramsByCategoryUseCase @Inject constructor(
    private val localProgramRepository: LocalProgramRepository,
    private val fetchProgramsUseCase: FetchProgramsUseCaseV2
) {

    /**
     * The two cache reads run in this scope, not in the collector's coroutine, so they are not
     * children of whoever collects the flow.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    operator fun invoke(categoryId: String): Flow<ApiState<ProgramsByCategoryData>> = flow {
        // First, try to get data from local cache
        val cacheProgramDeferred = scope.async(Dispatchers.IO) {
            localProgramRepository.getAllMinimalPrograms().firstOrNull()
        }
        val cachedCategoryDeferred = scope.async(Dispatchers.IO) {
            localProgramRepository.getProgramCategoryById(categoryId).firstOrNull()
        }

        // Both reads are started before either is awaited, so they run in parallel.
        val cachedPrograms = cacheProgramDeferred.await()
        val cachedCategory = cachedCategoryDeferred.await()

        // An empty cached list still counts as cached and yields a success with no programs; only
        // a null from firstOrNull, as on an empty flow, falls through to the fetch.
        if (cachedPrograms != null && cachedCategory != null) {
            val programsByCategory = cachedPrograms?.filter {
                // A program whose categoryIds is null is left out, because null == true is false.
                it.categoryIds?.contains(categoryId) == true
            }
            val data = ProgramsByCategoryData(
                category = cachedCategory,
                programs = programsByCategory
            )
            emit(ApiState.success(data))
        } else {
            fetchProgramsUseCase().collect { apiState ->
                if (apiState is ApiState.Success) {
                    val category = apiState.data.categories.find { it.id == categoryId }

                    if (category == null) {
                        emit(
                            ApiState.Error<ProgramsByCategoryData>(
                                errorString = "Category not found"
                            )
                        )
                        // This only skips the current state; later states from the fetch are still
                        // collected.
                        return@collect
                    }

                    val programs = apiState.data.minimalPrograms.filter {
                        it.categoryIds?.contains(categoryId) == true
                    }

                    val data = ProgramsByCategoryData(
                        category = category,
                        programs = programs
                    )

                    emit(ApiState.Success(data))
                } else {
                    // Every state other than Success is forwarded unchanged, cast to this flow's
                    // type.
                    emit(apiState as ApiState<ProgramsByCategoryData>)
                }
            }
        }
    }
}
