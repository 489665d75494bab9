/*
 * Sends the user back to the previous screen with a localized cannot-complete-workout message,
 * read from app resources through the use case's application context.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

import com.dranelia.method.R

internal class CompleteWorkoutSubmitErrorMessage(
    private val useCase: CompleteWorkoutUseCase
) {
    suspend operator fun invoke() {
        useCase.updateStateBackToPreviousScreen(
            message = useCase
                .appContext
                .getString(
                    R.string.cant_complete_workout_please_try_again_or_contact_support
                )
        )
    }
}
