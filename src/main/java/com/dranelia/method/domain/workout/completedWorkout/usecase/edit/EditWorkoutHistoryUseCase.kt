/*
 * Sends an edited completed workout to the remote repository. submit rejects a missing workout or
 * a blank id_2 with a single Error state. Otherwise it cleans the exercise sets in place through
 * filterWorkoutData, then serialises the cleaned list with Gson under a "post" key and passes the
 * ids as integers. The caller's Workout object is changed, so afterwards its sets hold the
 * cleaned, renumbered data.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase.edit

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.workout.model.completedWorkout.EditCompletedWorkoutJsonParamRequest
import com.dranelia.method.model.ExerciseSet
import com.dranelia.method.model.Workout
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EditWorkoutHistoryUseCase @Inject constructor(
    private val repository: RemoteWorkoutRepository,
    private val gson: Gson
) {
    suspend fun submit(inputWorkoutData: Workout?): Flow<ApiState<Unit>> {
        val completedWorkoutId = inputWorkoutData?.id_2
        if (inputWorkoutData == null || completedWorkoutId.isNullOrBlank()) {
            // The error is wrapped in a one-shot flow so callers collect it the same way as
            // repository results, and the repository is never called.
            return flow { emit(ApiState.Error(message = "Unable to submit new data!")) }
        }
        filterWorkoutData(inputWorkoutData)
        val workoutBlockId = inputWorkoutData.workoutBlockId ?: ""
        val additionalWorkoutPlanId = inputWorkoutData.additionalPlanId
        val workoutFinishTime = inputWorkoutData.workout_finish_time ?: ""
        val workoutExerciseList = inputWorkoutData.exerciseList ?: ArrayList()
        val editParam = hashMapOf(
            "post" to EditCompletedWorkoutJsonParamRequest(completedWorkoutId, workoutFinishTime, workoutExerciseList)
        )
        // toIntOrNull turns any empty or non-numeric id into null, so a missing workoutBlockId,
        // defaulted to "", reaches the repository as null.
        return repository.editCompletedWorkout(
            completedWorkoutId = completedWorkoutId.toIntOrNull(),
            workoutBlockId = workoutBlockId.toIntOrNull(),
            additionalPlanId = additionalWorkoutPlanId?.toIntOrNull(),
            jsonParam = gson.toJson(editParam)
        )
    }

    private fun filterWorkoutData(workout: Workout) {
        //Remove empty sets, fill in missing values and renumber the remaining sets.
        workout.exerciseList?.forEach { exercises ->
            exercises.forEach { exercise ->
                exercise.exerciseSets?.removeAll { it.isValueEmpty() }
                //Sets without a completed time may miss reps or weights, these get the value 0
                exercise.exerciseSets?.forEach { set ->
                    if ((set.completed_time == null) && (set.total_reps.isNullOrBlank() || set.total_weights.isNullOrBlank())) {
                        if (set.total_reps.isNullOrBlank()) {
                            set.total_reps = "0"
                        }
                        if (set.total_weights.isNullOrBlank()) {
                            set.total_weights = "0"
                        }
                    }
                }
                val filteredSet = arrayListOf<ExerciseSet>()
                // Ids follow list position after removal: if the second of three sets is dropped,
                // the two left become "1" and "2".
                exercise.exerciseSets?.forEachIndexed { index, set -> filteredSet.add(set.copy(id = (index + 1).toString())) }
                // Clearing and refilling keeps the same list instance that the Workout already
                // holds.
                exercise.exerciseSets?.clear()
                exercise.exerciseSets?.addAll(filteredSet)
            }
        }
    }
}
