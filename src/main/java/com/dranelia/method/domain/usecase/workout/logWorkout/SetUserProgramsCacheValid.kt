/*
 * Marks the table_user_programs cache as valid through the general repository held by
 * CompleteWorkoutUseCase.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout

class SetUserProgramsCacheValid(
    private val completeWorkoutUseCase: CompleteWorkoutUseCase
) {
    suspend operator fun invoke(userId: Int) = completeWorkoutUseCase.lazyGeneralRepository.get()
        .setCacheValid("table_user_programs", true)
}
