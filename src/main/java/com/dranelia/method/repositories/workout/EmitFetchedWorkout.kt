/*
 * Checks a fetched workout and emits one result into the flow: an error for unusable data,
 * otherwise a success carrying the same workout object, mutated in place when mapping is
 * requested. Mapping copies fields from an earlier workout and zeroes every exercise completion
 * flag.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<Workout>>.emitFetchedWorkout(
    workout: Workout,
    isNeedToMapData: Boolean,
    initWorkout: Workout?
) {
    // This check runs before any mutation, so a rejected workout is emitted as an error unchanged.
    if (workout.workoutId == "0" || workout.exerciseList.isNullOrEmpty()) {
        emit(ApiState.Error(message = "Invalid data"))
    } else {
        if (isNeedToMapData) {
            // Keep identity and plan data from the initial workout, fill in missing fields
            if (initWorkout != null) {
                workout.cover = workout.cover ?: initWorkout.cover
                // Id, description, plan, block and completion always take initWorkout's values,
                // while cover and creation times fall back to it only when null.
                workout.workoutId = initWorkout.workoutId
                workout.workoutDescription = initWorkout.workoutDescription
                workout.workoutPlanId = initWorkout.workoutPlanId
                workout.workoutBlockId = initWorkout.workoutBlockId
                workout.isCompleted = initWorkout.isCompleted
                workout.createdAt = workout.createdAt ?: initWorkout.createdAt
                workout.createdAtInterval = workout.createdAtInterval ?: initWorkout.createdAtInterval
            }
            // Reset completion state of every exercise
            workout.exerciseList?.forEach { exercises ->
                exercises.forEach { exercise -> exercise.isCompleted = 0 }
            }
            workout.homeWorkout?.forEach { exercises ->
                exercises.forEach { exercise -> exercise.isCompleted = 0 }
            }
        }
        emit(ApiState.Success(workout))
    }
}
