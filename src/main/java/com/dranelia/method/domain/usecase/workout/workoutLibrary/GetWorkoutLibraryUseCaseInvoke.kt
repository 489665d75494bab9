/*
 * Builds the workout library state for a flow collector. It may stop early after emitting a valid
 * cache, or clear cached workouts, exercise styles and library metadata in parallel first. It then
 * collects the remote fetch and passes loading and error states through. On success it filters and
 * sorts the remote lists into entities, rejects the result if any list is empty, then caches and
 * emits the combined data.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.retryUpdateData
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.toEntityOrNull
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.FlowCollector

class GetWorkoutLibraryUseCaseInvoke(
    private val isFetchRemote: Boolean,
    private val useCase: GetWorkoutLibraryUseCase,
    private val isClearCache: Boolean
) {
    suspend fun invoke(collector: FlowCollector<ApiState<WorkoutLibraryData>>) {
        // The cache is checked only when a remote fetch isn't forced; if emitValidCache returns
        // false, the call falls through to the remote fetch.
        if (!isFetchRemote && useCase.emitValidCache(collector)) return

        if (isClearCache) {
            val jobs = mutableListOf<Deferred<Boolean>>()
            jobs += useCase.scope.async(Dispatchers.IO) { useCase.clearWorkouts() }
            jobs += useCase.scope.async(Dispatchers.IO) { useCase.clearExerciseStyles() }
            jobs += useCase.scope.async(Dispatchers.IO) {
                withRetry { useCase.clearLibraryMetadata() }
            }
            // The three clears run at the same time on the IO dispatcher in the use case's scope.
            // Awaiting them all here makes the remote fetch, and so the new caching, start only
            // after the clears finish. Only the metadata clear is wrapped in withRetry.
            retryUpdateData({
                jobs.awaitAll()
            })
        }

        // Fetch the workout library remotely, map it to entities, cache it and emit the result
        useCase.remoteWorkoutRepository.fetchWorkoutLibraryData().collect { remoteState ->
            when (remoteState) {
                is ApiState.Loading -> {
                    collector.emit(ApiState.Loading)
                }

                is ApiState.Error -> {
                    // The error is rewrapped with the target generic type so the collector's type
                    // fits.
                    collector.emit(remoteState.toAnotherGeneric<WorkoutLibraryData>())
                }

                is ApiState.Success -> {
                    val data = remoteState.data

                    // bodyParts
                    val bodyParts = (data.bodyParts?.mapNotNull { category ->
                        if (!category?.id.isNullOrBlank()) category?.toEntityOrNull() else null
                    } ?: mutableListOf())
                        .sortedBy { it.name }

                    // workouts, skipping entries without an id or with an already seen id
                    val seenWorkoutIds = HashSet<String>()
                    val workouts = data.post?.mapNotNull { workout ->
                        if (workout == null) return@mapNotNull null
                        val workoutId = workout.workoutId
                        // HashSet.add returns false for an id already seen, so only the first
                        // workout with each id is kept; for ids a, b, a, only a and b become
                        // entities.
                        if (workoutId == null || !seenWorkoutIds.add(workoutId)) return@mapNotNull null
                        if (workoutId.isNotBlank()) workout.toEntityOrNull() else null
                    } ?: mutableListOf()

                    // exerciseStyles
                    val exerciseStyles = (data.exerciseStyles?.mapNotNull { category ->
                        if (!category?.id.isNullOrBlank()) category?.toEntityOrNull() else null
                    } ?: mutableListOf())
                        .sortedBy { it.name }

                    // If any of the three lists is empty, an error is emitted and nothing is
                    // cached, so a partial library never replaces the cache.
                    if (workouts.isEmpty() || bodyParts.isEmpty() || exerciseStyles.isEmpty()) {
                        collector.emit(ApiState.Error(message = "Some thing went wrong. Data is empty."))
                        return@collect
                    }

                    // Caching is requested before the success state is emitted.
                    useCase.cacheAllDataAsync(
                        workoutEntities = workouts,
                        bodyPartEntities = bodyParts,
                        exerciseStyleEntities = exerciseStyles
                    )

                    val resultData = WorkoutLibraryData(
                        workoutEntities = workouts,
                        bodyPartEntities = bodyParts,
                        exerciseStyleEntities = exerciseStyles
                    )
                    collector.emit(ApiState.Success(resultData))
                }
            }
        }
    }
}
