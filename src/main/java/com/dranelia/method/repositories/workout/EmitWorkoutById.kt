/*
 * Validates a fetched workout and emits it either as success or as an "Invalid data" error. With
 * mapping on, fields from initWorkout are copied in and every exercise's completion flag is reset
 * to 0 before emitting.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<ApiState<Workout>>.emitWorkoutById(
    workout: Workout,
    isNeedToMapData: Boolean,
    initWorkout: Workout?,
) {
    // A workout id of "0", or a null or empty exercise list, is rejected.
    if (workout.workoutId != "0" && !workout.exerciseList.isNullOrEmpty()) {
        if (isNeedToMapData) {
            initWorkout?.let {
                // Cover and both created-at fields keep the fetched values unless null; the other
                // fields always take initWorkout's values.
                workout.cover = workout.cover ?: it.cover
                workout.workoutId = it.workoutId
                workout.workoutDescription = it.workoutDescription
                workout.workoutPlanId = it.workoutPlanId
                workout.workoutBlockId = it.workoutBlockId
                workout.isCompleted = it.isCompleted
                workout.createdAt = workout.createdAt ?: it.createdAt
                workout.createdAtInterval = workout.createdAtInterval ?: it.createdAtInterval
            }
            workout.exerciseList?.forEach { exerciseList -> exerciseList.forEach { it.completed = 0 } }
            workout.homeWorkout?.forEach { exerciseList -> exerciseList.forEach { it.completed = 0 } }
        }
        emit(ApiState.Success(data = workout))
    } else {
        emit(ApiState.Error(message = "Invalid data"))
    }
}
