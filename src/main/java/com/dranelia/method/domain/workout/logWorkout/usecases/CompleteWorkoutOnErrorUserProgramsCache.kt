/*
 * Does the same for "table_user_programs": it sets that table valid through the general
 * repository, returns that Boolean and ignores the code argument.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

internal class CompleteWorkoutOnErrorUserProgramsCache(
    private val useCase: CompleteWorkoutUseCase
) {
    suspend operator fun invoke(code: Int): Boolean {
        return useCase
            .lazyGeneralRepository
            .get()
            .setCacheValid(
                table = "table_user_programs",
                cacheValid = true
            )
    }
}
