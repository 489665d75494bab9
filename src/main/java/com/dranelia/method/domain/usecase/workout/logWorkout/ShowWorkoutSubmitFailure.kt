/*
 * Sends the user back to the previous screen with the generic cannot-complete-workout message. The
 * message text is resolved from the app context's string resources.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout

import com.dranelia.method.R

class ShowWorkoutSubmitFailure(
    private val completeWorkoutUseCase: CompleteWorkoutUseCase
) {
    suspend operator fun invoke() {
        completeWorkoutUseCase.updateStateBackToPreviousScreen(
            completeWorkoutUseCase.appContext.getString(R.string.cant_complete_workout_please_try_again_or_contact_support)
        )
    }
}
