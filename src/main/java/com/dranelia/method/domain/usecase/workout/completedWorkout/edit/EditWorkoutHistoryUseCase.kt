/*
 * Cleans up an edited workout's exercise sets and sends the workout to the remote repository as a
 * JSON edit request. submit turns down a null workout or a blank id with a one-item error flow.
 * Otherwise it first rewrites the workout's exerciseList in place through filterWorkoutData. It
 * then builds the request from the cleaned list, serializes it with Gson and passes the JSON along
 * with the numeric ids. Because the rewrite mutates the passed Workout, the caller's object
 * changes as well.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout.edit

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.workout.model.completedWorkout.EditCompletedWorkoutJsonParamRequest
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.NORMAL_SET_CODE
import com.dranelia.method.model.StrengthSetData
import com.dranelia.method.model.TimeSetData
import com.dranelia.method.model.Workout
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EditWorkoutHistoryUseCase @Inject constructor(
    private val repository: RemoteWorkoutRepository,
    private val gson : Gson
) {

    suspend fun submit(inputWorkoutData : Workout?): Flow<ApiState<Unit>> {
        val workoutId = inputWorkoutData?.id
        // The null check lets inputWorkoutData be used as non-null in the else branch, and
        // isNullOrBlank does the same for workoutId.
        return if (
            inputWorkoutData == null
            || workoutId.isNullOrBlank()
        )
            flow {
                emit(ApiState.Error(message = "Unable to submit new data!"))
            }

        else {
            // This must run before the request is built, because the request reads
            // inputWorkoutData.exerciseList after it has been replaced.
            filterWorkoutData(inputWorkoutData)

            val workoutFinishTime = inputWorkoutData.workoutFinishTime.orEmpty()
            val workoutBlockId = inputWorkoutData.workoutBlockId.orEmpty()
            // This holds additionalPlanId and is passed below as additionalPlanId.
            val workoutPlanId = inputWorkoutData.additionalPlanId

            val editCompletedWorkoutJsonParamRequest =
                EditCompletedWorkoutJsonParamRequest(
                    workoutId = workoutId,
                    workoutFinishTime = workoutFinishTime,
                    exerciseList = inputWorkoutData.exerciseList ?: ArrayList()
                )

            // Nesting the request under a "post" key makes the JSON take the form {"post": {...}}.
            val jsonRequestBody = hashMapOf("post" to editCompletedWorkoutJsonParamRequest)

            // toIntOrNull turns any non-numeric id into null, so "12" becomes 12, while a missing
            // block id ("" after orEmpty) becomes null.
            repository.editCompletedWorkout(
                workoutId = workoutId.toIntOrNull(),
                workoutBlockId = workoutBlockId.toIntOrNull(),
                additionalPlanId = workoutPlanId?.toIntOrNull(),
                workoutJson = gson.toJson(jsonRequestBody)
            )
        }
    }

    /**
     * Rebuilds each exercise group so that each exercise keeps only the set list that matches its
     * kind. The other set lists become null, and strength and time sets are filtered and
     * renumbered.
     */
    private fun filterWorkoutData(workout : Workout) {
        val outputExerciseSetGroup : ArrayList<ArrayList<Exercise>> = arrayListOf()

        workout.exerciseList?.forEach {
            val outputExerciseSet: ArrayList<Exercise> = arrayListOf()

            it.forEach { exercise ->
                when (exercise.exerciseKind) {
                    ExerciseType.STRENGTH -> {

                        val outputStrengthSetData: ArrayList<StrengthSetData> = arrayListOf()
                        // Only normal sets get a new setNo. For example, sets where isNormalSet()
                        // gives true, false, true get setNo "1", their own setNo, and "2".
                        var setNumber = 1

                        exercise.strengthSets?.forEach { strengthSet ->

                            //Strength only

                            if (strengthSet.isValueEmpty().not()) {
                                // Sets where isValueEmpty() is true are dropped, and kept sets
                                // have null or blank reps and weights replaced by "0" and other
                                // values trimmed, so " 8 " becomes "8".
                                if (strengthSet.isNormalSet()) {
                                    outputStrengthSetData.add(
                                        strengthSet.copy(
                                            setNo = setNumber.toString(),
                                            totalReps = strengthSet.totalReps?.let { if (it.isNotBlank()) it.trim() else "0" } ?: "0",
                                            total_weights = strengthSet.total_weights?.let { if (it.isNotBlank()) it.trim() else "0" } ?: "0",
                                            setCode = NORMAL_SET_CODE
                                        )
                                    )
                                    setNumber++
                                }
                                else {
                                    outputStrengthSetData.add(
                                        strengthSet.copy(
                                            totalReps = strengthSet.totalReps?.let { if (it.isNotBlank()) it.trim() else "0" } ?: "0",
                                            total_weights = strengthSet.total_weights?.let { if (it.isNotBlank()) it.trim() else "0" } ?: "0",
                                        )
                                    )
                                }
                            }
                    }

                        // Only the strength branch overwrites exerciseType; the other branches
                        // keep the exercise's existing value.
                        val workoutType = ExerciseType.STRENGTH.toString()
                        outputExerciseSet.add(
                            exercise.copy(
                                strengthSets = outputStrengthSetData,
                                timeSets = null,
                                exerciseType = workoutType,
                                cardioExerciseSets = null,
                                markCompleteSets = null
                            )
                        )
                    }
                    ExerciseType.TIME -> {

                        val outputTimeSetData: ArrayList<TimeSetData> = arrayListOf()
                        var setNumber = 1

                        // Sets for which isComplete() is false are dropped before numbering.
                        exercise.timeSets?.forEach { timeSet ->

                            if (timeSet.isComplete()) {
                                if (timeSet.isNormalSet()) {
                                    outputTimeSetData.add(
                                        timeSet.copy(
                                            setNo = setNumber.toString(),
                                            setCode = NORMAL_SET_CODE
                                        )
                                    )
                                    setNumber++
                                }
                                else {
                                    // Non-normal time sets keep their own setNo and setCode.
                                    outputTimeSetData.add(timeSet)
                                }
                            }
                        }

                        outputExerciseSet.add(
                            exercise.copy(
                                strengthSets = null,
                                timeSets = outputTimeSetData,
                                cardioExerciseSets = null,
                                markCompleteSets = null
                            )
                        )
                    }
                    // Cardio keeps its cardioExerciseSets as they were, with no filtering or renumbering.
                    ExerciseType.CARDIO -> {
                        outputExerciseSet.add(
                            exercise.copy(
                                strengthSets = null,
                                timeSets = null,
                                markCompleteSets = null
                            )
                        )
                    }
                    // Mark-as-complete exercises keep their markCompleteSets untouched.
                    ExerciseType.MARK_AS_COMPLETE -> {
                        outputExerciseSet.add(
                            exercise.copy(
                                strengthSets = null,
                                timeSets = null,
                                cardioExerciseSets = null
                            )
                        )
                    }
                }

            }

            // Each input group yields exactly one output group, even an empty one, so the group
            // count and order stay the same. An exercise whose kind matches none of the branches
            // above is left out.
            outputExerciseSetGroup.add(outputExerciseSet)
        }

        // If exerciseList was null, the loop does not run and the workout is left with an empty
        // list instead.
        workout.exerciseList = outputExerciseSetGroup
    }
}
