/*
 * Adapts the quiz onboarding repository for callers by converting fetched quiz data to UI models
 * and answered UI models back to requests. It also turns the recommended-program response into
 * deduplicated entities. On a successful recommendation fetch, it writes those entities and a
 * metadata row to local storage in parallel on its own IO scope and waits on both before passing
 * the entities downstream. Storage failures are logged and swallowed, so the emitted success does
 * not depend on caching succeeding.
 */
package com.dranelia.method.domain.usecase.quizonboarding

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.data.local.entities.RecommendedProgramEntity
import com.dranelia.method.data.local.entities.toEntityOrNull
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.data.remote.repository.quizonboarding.QuizOnboardingRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.quizonboarding.helper.toQuizOnboardingQuestionUiModel
import com.dranelia.method.ui.quizonboarding.helper.toQuizOnboardingRequest
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingQuestionUiModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class QuizOnboardingUseCaseImpl @Inject constructor(
    private val repository: QuizOnboardingRepository,
    private val localProgramDataSource: LocalProgramDataSource,
    private val generalRepository: GeneralRepository
) : QuizOnboardingUseCase {
    /**
     * This scope lives as long as the instance, and its Job is not cancelled anywhere here, so the
     * writes started in it are not tied to the collector of the returned flow.
     */
    val  scope = CoroutineScope(Dispatchers.IO + Job())

    override fun fetchQuiz(): Flow<Either<ApiError, List<QuizOnboardingQuestionUiModel>>> = flow {
        // Only the first emission from the repository is used; an empty flow yields null, which
        // falls to the else branch as an unknown error.
        when (val result = repository.fetchQuiz().firstOrNull()) {
            is Either.Right -> {
                val data = result.value.map { it.toQuizOnboardingQuestionUiModel() }
                emit(data.right())
            }

            is Either.Left -> {
                emit(result.value.left())
            }

            else -> emit(ApiError.errorUnknownError().left())
        }
    }

    /**
     * The mapping runs when this method is called, not when the returned flow is collected.
     */
    override fun completeQuizOnboarding(listQuiz: List<QuizOnboardingQuestionUiModel>): Flow<Either<ApiError, Unit>> {
        val data = listQuiz.map { it.toQuizOnboardingRequest() }
        return repository.completeQuizOnboarding(data)
    }

    override fun fetchAndCacheRecommendProgram(): Flow<ApiState<List<RecommendedProgramEntity>>> {
        val apiResource = repository.getRecommendProgram()

        // Loading and Error states pass through unchanged; only Success triggers mapping and
        // caching.
        return apiResource.map { state ->
            when (state) {
                is ApiState.Loading,  -> state
                is ApiState.Error -> state
                is ApiState.Success  -> {
                    // A null payload counts as an empty list, so an empty set is still saved and
                    // the metadata row is still written.
                    val remotePrograms = state.data ?: emptyList()

                    // --- Transform API DTO -> Entity with NULL-safe & dedupe ---
                    val entities = buildList {
                        val seenIds = HashSet<Int>()
                        remotePrograms.forEach { dto ->
                            // mapper diasumsikan mengembalikan entity nullable agar aman
                            val id = dto?.id ?: return@forEach
                            // The id is recorded before conversion, so with ids 3, 5, 3 the second
                            // 3 is skipped even if converting the first 3 returned null.
                            if (!seenIds.add(id)) return@forEach // skip duplikat by id

                            val entity = dto?.toEntityOrNull() ?: return@forEach
                            add(entity)
                        }
                    }

                    // Both writes start at once and run concurrently, each wrapped in withRetry
                    // with a retry count of 10.
                    val task = listOf(
                        scope.async(Dispatchers.IO) {
                            withRetry(retryNumber = 10) {
                                localProgramDataSource.saveOrReplaceRecommendedPrograms(entities)
                            }
                        },
                        scope.async(Dispatchers.IO) {
                            withRetry(retryNumber = 10) {
                                val now = System.currentTimeMillis()
                                // The metadata row pairs the table key with the time of this
                                // write.
                                generalRepository.insertMetadata(MetadataEntity("table_recommended_programs", now, true))
                            }
                        }
                    )

                    try {
                        // This suspends the map step until the writes finish or one throws; an
                        // exception is only logged and the entities are still emitted as Success.
                        task.awaitAll()
                    }catch (e: Exception) {
                        e.printDebugStackTrace()

                    }

                    ApiState.Success(entities)
                }
            }
        }
    }


}
