/*
 * Forwards a workout and plan to the view model's add-to-current-program call, passing the success
 * flag through unchanged.
 */
package com.dranelia.method.ui.calendar.workoutsHome

suspend inline fun addWorkoutToProgramOnEvent(
    viewModel: WorkoutViewModel,
    workoutId: String,
    planId: String,
    isSuccess: Boolean,
){
    viewModel.addWorkoutToCurrentProgram(
        userWorkoutId = workoutId,
        planId = planId,
        isSuccess = isSuccess
    )
}
