/*
 * Marks the "table_current_program" cache valid through the general repository and returns the
 * repository's result; the code argument is not read.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

internal class CompleteWorkoutOnErrorProgramCache(
    private val useCase: CompleteWorkoutUseCase
) {
    suspend operator fun invoke(code: Int): Boolean {
        return useCase
            .lazyGeneralRepository
            .get()
            .setCacheValid(
                "table_current_program",
                cacheValid = true
            )
    }
}
