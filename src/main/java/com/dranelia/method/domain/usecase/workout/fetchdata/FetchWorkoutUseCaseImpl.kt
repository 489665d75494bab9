package com.dranelia.method.domain.usecase.workout.fetchdata

import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.Workout
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class FetchWorkoutUseCaseImpl(
    private val remoteWorkoutRepository: RemoteWorkoutRepository,
) : FetchWorkoutUseCase {

    override suspend fun fetchRemoteWorkout(
        workoutId: Int?,
        workoutPlanId: Int?,
        workoutBlockId: Int?,
        isCompleted: Int?,
    ): Flow<ApiState<Workout>> {
        // Validate workoutId first
        val id = workoutId ?: return flow {
            // A null id yields a single-error flow; the repository is not called.
            emit(ApiError.errorUnknownError().toErrorApiState())
        }
        
        // Missing values fall back to: workoutBlockId = -1, workoutPlanId = 0, isCompleted = 0
        return remoteWorkoutRepository.fetchWorkout(
            GetWorkoutByIdRequest(
                workoutId = id,
                workoutBlockId = workoutBlockId ?: -1,
                workoutPlanId = workoutPlanId ?: 0,
                isCompleted = isCompleted ?: 0,
            )
        )
    }

    /**
     * Unlike fetchRemoteWorkout, a null workoutId goes into the request as is, with no early
     * error.
     */
    override fun fetchRemoteWorkoutV2(
        workoutId: Int?,
        workoutPlanId: Int?,
        workoutBlockId: Int?,
        isCompleted: Int?,
    ): Flow<ApiState<Workout>> =
        remoteWorkoutRepository.fetchWorkout(
            GetWorkoutByIdRequest(
                workoutId = workoutId,
                workoutBlockId = workoutBlockId ?: -1,
                workoutPlanId = workoutPlanId ?: 0,
                isCompleted = isCompleted ?: 0,
            )
        )

    /**
     * Fetches workout data and merges it with the original workout metadata.
     * 
     * @param initialWorkout The original workout to merge with
     * @param isFetchRemote Force remote fetch even if exercises exist
     * @param shouldOverride Take workoutPlanId and workoutBlockId from the original workout if true
     * @param isLoadingFromCompletedWorkoutScreen Keep mark-complete sets untouched if true
     * @return Flow emitting merged workout or error
     */
    override suspend fun fetchAndMappingWorkout(
        initialWorkout: Workout,
        isFetchRemote: Boolean,
        shouldOverride: Boolean,
        isLoadingFromCompletedWorkoutScreen: Boolean,
    ): Flow<ApiState<Workout>> {
        // Quick return for cached data
        val shouldFetch = (initialWorkout.exerciseList.isNullOrEmpty() || isFetchRemote) 
            && !initialWorkout.id.isNullOrBlank()
        
        // Returns the input unchanged when exercises are cached and no refetch is forced, and also
        // when the id is null or blank, even if exerciseList is empty.
        if (!shouldFetch) {
            return flow { emit(ApiState.Success(initialWorkout)) }
        }
        
        // A non-numeric id becomes null here, so the flow emits the unknown-error state instead of
        // calling the repository.
        return fetchRemoteWorkout(
            workoutId = initialWorkout.id?.toIntOrNull(),
            workoutPlanId = initialWorkout.workoutPlanId?.toIntOrNull(),
            workoutBlockId = initialWorkout.workoutBlockId?.toIntOrNull(),
            isCompleted = initialWorkout.isCompleted,
        ).map { apiState ->
            when (apiState) {
                is ApiState.Loading, is ApiState.Error -> apiState
                is ApiState.Success -> {
                    val fetchedWorkout = apiState.data
                    
                    // Merge metadata between the original and the fetched workout
                    fetchedWorkout.apply {
                        cover = cover ?: initialWorkout.cover
                        // Inside apply, unqualified names refer to fetchedWorkout; these three
                        // assignments write to initialWorkout, so it now shares the same list
                        // objects as the fetched workout.
                        initialWorkout.exerciseList = this.exerciseList
                        initialWorkout.homeWorkout = this.homeWorkout
                        workoutId = initialWorkout.workoutId
                        workoutDescription = initialWorkout.workoutDescription
                        // With shouldOverride false, the server's plan and block ids win.
                        workoutPlanId = if (shouldOverride) initialWorkout.workoutPlanId 
                            else this.workoutPlanId
                        initialWorkout.coaches = this.coaches
                        workoutBlockId = if (shouldOverride) initialWorkout.workoutBlockId 
                            else this.workoutBlockId
                        // Always taken from the original workout, even when null.
                        isCompleted = initialWorkout.isCompleted
                        createdAt = createdAt ?: initialWorkout.createdAt
                        createdAtInterval = createdAtInterval ?: initialWorkout.createdAtInterval
                    }
                    
                    // Reset completion markers for exercise lists
                    for (exercises in fetchedWorkout.exerciseList ?: listOf()) {
                        // These lists are the same objects now held by initialWorkout, so the
                        // reset below also clears completion on the caller's workout.
                        for (ex in exercises) {
                            ex.isCompleted = 0
                            
                            // Reset mark-complete sets if NOT from completed workout screen
                            val isMarkComplete = ex.exerciseKind == ExerciseType.MARK_AS_COMPLETE
                            // The completed screen needs the stored set states, so only other
                            // callers reset them.
                            if (!isLoadingFromCompletedWorkoutScreen && isMarkComplete) {
                                ex.markCompleteSets?.forEach { it?.isCompleted = "false" }
                            }
                        }
                    }
                    
                    // Reset completion markers for home workout lists
                    for (execs in fetchedWorkout.homeWorkout ?: listOf()) {
                        for (ex in execs) {
                            ex.isCompleted = 0
                        }
                    }
                    
                    ApiState.Success(fetchedWorkout)
                }
            }
        }
    }

    /**
     * Fetches workout by ID and validates it has actual exercises.
     */
    override suspend fun fetchWorkoutById(workoutId: Int, isFixExerciseCode: Boolean) = 
        fetchRemoteWorkoutV2(workoutId).map { apiState ->
            when (apiState) {
                is ApiState.Loading, is ApiState.Error -> apiState
                is ApiState.Success -> {
                    val workout = apiState.data
                    
                    // Check if workout is valid (non-zero workout id and exercises)
                    val isValid = workout.workoutId != "0" 
                        && workout.exerciseList?.isNotEmpty() == true
                    
                    if (isValid) {
                        return@map ApiState.Success(workout)
                    }
                    
                    // A successful response with workoutId "0" or no exercises is turned into an
                    // error. A null workoutId still passes the check above.
                    ApiState.Error(-1, -1, "Unknown Error")
                }
            }
        }
}
