/*
 * Marks the table_current_program cache as valid through the general repository held by
 * CompleteWorkoutUseCase.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout

class SetCurrentProgramCacheValid(
    private val completeWorkoutUseCase: CompleteWorkoutUseCase
) {
    suspend operator fun invoke(userId: Int) = completeWorkoutUseCase.lazyGeneralRepository.get()
        .setCacheValid("table_current_program", true)
}
