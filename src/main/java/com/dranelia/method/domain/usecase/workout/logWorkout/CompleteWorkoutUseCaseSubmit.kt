/*
 * Normalizes a finished workout's exercises, encodes them as JSON and builds the form parameters
 * used to submit the completed workout. Each exercise first gets an uppercase weight type and a
 * set count. It is then mapped through toExerciseDataMap and grouped per session before Gson
 * encodes the whole list. Finally, submission goes either to saveWorkout for an existing logged
 * workout id or to handleThenCompleteWorkout.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.setup.WeightUnit

internal suspend fun CompleteWorkoutUseCase.submitWorkout(
    handleBeforeSubmit: (() -> Unit)?,
    currentWorkout: Workout,
    hardLevel: String,
    elapsedTime: Int,
    onSuccess: suspend () -> Unit,
    onFailed: suspend () -> Unit,
    onLogout: suspend () -> Unit
) {

    handleBeforeSubmit?.invoke()

    currentWorkout.exerciseList?.forEach { exerciseSession ->
        exerciseSession.forEach { exercise ->
            exercise.weightType = exercise.weightType?.uppercase() ?: WeightUnit.LBS.toString()
            // totalSets is stored as a string holding the size of the set list that matches the
            // type, so three strength sets give "3". A null list gives "0", and any other type
            // counts as one set.
            exercise.totalSets = when (exercise.exerciseType) {
                ExerciseType.STRENGTH.toString() -> exercise.strengthSets?.size.orZero().toString()
                ExerciseType.TIME.toString() -> exercise.timeSets?.size.orZero().toString()
                else -> "1"
            }
        }
    }

    val workoutParams: HashMap<String, String> = hashMapOf()
    val exercise = arrayListOf<List<HashMap<String, Any>>>()
    var userLoggedWorkoutId = 0

    // Strips leading numbering such as "A1." or "1.2." from exercise names
    val pattern = "^([A-Z]\\d+|\\d+(?:\\.\\d+)*)\\.+\\s*".toRegex()
    currentWorkout.exerciseList?.forEach { list ->
        val exercises = list.map {
            it.toExerciseDataMap(separatorPattern = pattern)
        }
        exercise.add(exercises)
    }

    // Encodes the nested list as an outer JSON array with one inner array of exercise objects per
    // session.
    val exerciseStr = lazyGson.get().toJson(exercise).toString()

    workoutParams["exercise_list"] = exerciseStr
    // Turns HTML-escaped ampersands in the title back into a plain "&".
    workoutParams["workout_name"] = currentWorkout.title.replace("&amp;", "&")

    // With a workout id, the request is a complete_workout action. Without one, the logged-workout
    // id is parsed instead, and a missing or non-numeric value becomes 0.
    currentWorkout.workoutId?.let {
        workoutParams["workout_id"] = it.toString()
        workoutParams["action"] = "complete_workout"
    } ?: run {
        userLoggedWorkoutId = currentWorkout.userLoggedWorkoutId?.toIntOrNull().orZero()
    }

    currentWorkout.workoutPlanId?.let { workoutParams["workout_plan_id"] = it.toString() }
    currentWorkout.additionalPlanId?.let { workoutParams["additional_plan_id"] = it }
    currentWorkout.workoutBlockId?.let { workoutParams["workout_block_id"] = it.toString() }

    if (workoutParams.isEmpty()) {
        clearCacheWorkoutAndThen(submitAfterCacheClear(this))
    } else {

        // The workout is flagged completed before any save is attempted, so the flag stays set
        // even if submission fails.
        currentWorkout.completed = 1
        workoutParams["rating"] = hardLevel
        workoutParams["time"] = elapsedTime.toString()

        // A null edited parameter stops submission without calling any of the callbacks.
        val editedParam = getEditedParam(currentWorkout) ?: return

        workoutParams["edited"] = editedParam

        val isCacheJustComplete =
            isCacheJustComplete(currentWorkout.workoutPlanId?.toIntOrNull())

        // A positive logged id saves against that record, while 0 completes the workout through
        // the other path.
        if (userLoggedWorkoutId > 0) {
            saveWorkout(
                workoutParams,
                userLoggedWorkoutId,
                onSuccess,
                onFailed,
                onLogout,
                isCacheJustComplete
            )
        } else {
            handleThenCompleteWorkout(
                workoutParams,
                onSuccess,
                onFailed,
                onLogout,
                isCacheJustComplete
            )
        }
    }
}
