package com.dranelia.method.domain.usecase.workout.logWorkout

import com.dranelia.method.model.Workout
import com.google.gson.Gson

/**
 * Status codes the server gives a workout. A workout the scheduler placed (Workout.workoutStatus)
 * or one whose is_completed holds NEW is first copied with duplicate_workout, and the copy is
 * completed (see CompleteWorkoutUseCase.submit).
 */
enum class WorkoutStatus(val value: Int) {
    NEW(2),
    SCHEDULER(3)
}

/**
 * The fields complete_workout (and duplicate_workout) take for [workout]: its exercises as JSON,
 * name, ids, the rating the user gave, the time in seconds and the edited flag. Ids the workout
 * lacks are left out.
 */
internal fun buildWorkoutParams(
    workout: Workout,
    hardLevel: String,
    time: String,
    edited: String,
): HashMap<String, String> {
    val params = hashMapOf<String, String>()
    val exerciseList = workout.exerciseList.orEmpty().map { group ->
        group.map { exercise -> exercise.toExerciseDataMap() }
    }
    params["exercise_list"] = Gson().toJson(exerciseList)
    // An escaped ampersand in the title is decoded, so "Push &amp; Pull" is sent as "Push & Pull".
    params["workout_name"] = workout.title
    workout.workoutId?.let { params["workout_id"] = it }
    workout.workoutPlanId?.let { params["workout_plan_id"] = it }
    workout.additionalPlanId?.let { params["additional_plan_id"] = it }
    workout.workoutBlockId?.let { params["workout_block_id"] = it }
    params["action"] = "complete_workout"
    params["rating"] = hardLevel
    params["time"] = time
    params["edited"] = edited
    return params
}
