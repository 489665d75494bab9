/*
 * Finishes a logged workout by normalising each exercise's weight unit and set count in place,
 * serialising the exercise list to JSON and building a map of string parameters. Which ids the
 * workout carries decide the route: with workoutId the map gets a complete action, otherwise a
 * user_logged_workout_id above zero sends it to saveWorkout. The workout is marked completed, and
 * rating, time and edited are added before either call.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.WeightUnit
import com.dranelia.method.model.Workout

suspend fun CompleteWorkoutUseCase.completeWorkoutSubmit(
    handleBeforeSubmit: (() -> Unit)?,
    currentWorkout: Workout,
    hardLevel: String,
    elapsedTime: Int,
    onLogout: suspend () -> Unit
) {
    // The optional hook runs before any exercise is changed.
    handleBeforeSubmit?.invoke()

    currentWorkout.exerciseList?.forEach { exerciseListItems ->
        exerciseListItems.forEach { exerciseItem ->
            exerciseItem.weightType = exerciseItem.weightType?.uppercase() ?: WeightUnit.LBS.toString()
            // NORMAL counts exerciseSets and TIMED counts timedExerciseSets, with a null list
            // giving "0" through orZero; any other type counts as one set.
            exerciseItem.totalSets = when (exerciseItem.exerciseType) {
                ExerciseType.NORMAL.toString() -> {
                    exerciseItem.exerciseSets?.size.orZero().toString()
                }
                ExerciseType.TIMED.toString() -> {
                    exerciseItem.timedExerciseSets?.size.orZero().toString()
                }
                else -> {
                    "1"
                }
            }
        }
    }
    val completeWorkoutParams = hashMapOf<String, String>()
    // Each inner group is mapped through getExerciseData into nested lists, and a null exercise
    // list serialises as an empty array.
    val exerciseList = ArrayList(currentWorkout.exerciseList?.map { e -> ArrayList(e.map { m -> m.getExerciseData() }) }.orEmpty())
    val exerciseListData = lazyGson.get().toJson(exerciseList).toString()

    completeWorkoutParams["exercise_list"] = exerciseListData
    // An escaped ampersand in the title is decoded, so "Push &amp; Pull" is sent as "Push & Pull".
    completeWorkoutParams["workout_name"] = currentWorkout.title.replace("&amp;", "&")
    var currentUserLoggedWorkoutId = 0

    if (currentWorkout.workoutId != null) {
        completeWorkoutParams["workout_id"] = currentWorkout.workoutId.toString()
        completeWorkoutParams["action"] = "complete_workout"
    } else {
        // This is reached only without a workoutId, and an absent or non-numeric id such as "abc"
        // becomes 0.
        currentUserLoggedWorkoutId = currentWorkout.user_logged_workout_id?.toIntOrNull().orZero()
    }
    if (currentWorkout.workoutPlanId != null) {
        completeWorkoutParams["workout_plan_id"] = currentWorkout.workoutPlanId.toString()
    }

    currentWorkout.additionalPlanId?.let { additionalPlanId ->
        completeWorkoutParams["additional_plan_id"] = additionalPlanId
    }

    if (currentWorkout.workoutBlockId != null) {
        completeWorkoutParams["workout_block_id"] = currentWorkout.workoutBlockId.toString()
    }

    if (completeWorkoutParams.isEmpty()) {
        clearCacheWorkoutAndThen(submitAfterClear())
        return
    }

    // This changes the caller's workout before getEditedParam reads it.
    currentWorkout.completed = 1   // mark workout as completed
    completeWorkoutParams["rating"] = hardLevel
    completeWorkoutParams["time"] = elapsedTime.toString()

    // If the edited value is null, nothing is saved or completed, although completed stays 1.
    val edited = getEditedParam(currentWorkout) ?: return
    completeWorkoutParams["edited"] = edited

    // For example, user_logged_workout_id "42" with no workoutId saves against 42, and every other
    // case goes to handleThenCompleteWorkout.
    if (currentUserLoggedWorkoutId > 0) {
        saveWorkout(completeWorkoutParams, currentUserLoggedWorkoutId, onLogout)
    } else {
        handleThenCompleteWorkout(completeWorkoutParams, onLogout)
    }
}
