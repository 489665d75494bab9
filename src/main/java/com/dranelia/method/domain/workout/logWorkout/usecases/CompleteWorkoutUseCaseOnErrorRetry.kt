package com.dranelia.method.domain.workout.logWorkout.usecases

// Retry block used on error: invalidates the user programs cache
internal class CompleteWorkoutUseCaseOnErrorRetry(private val useCase: CompleteWorkoutUseCase) :
    suspend (Int) -> Boolean {
    /**
     * The attempt number is ignored; every attempt does the same write and returns its result.
     */
    override suspend fun invoke(attempt: Int): Boolean {
        return useCase.lazyGeneralRepository.get().setCacheValid("table_user_programs", false)
    }

}
