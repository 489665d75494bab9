/*
 * Top-level string keys, named for a workout plan id and flag.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

const val KEY_WORKOUT_PLAN_ID = "workout_plan_id"
const val KEY_IS_ADDING_WORKOUT_TO_CUSTOM_PROGRAM = "adding-workout-to-custom-program"
