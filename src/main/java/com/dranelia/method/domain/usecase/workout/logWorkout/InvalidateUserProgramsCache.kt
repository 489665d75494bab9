package com.dranelia.method.domain.usecase.workout.logWorkout

// Retry block that marks the user_programs cache as invalid
class InvalidateUserProgramsCache(private val useCase: CompleteWorkoutUseCase) :
    suspend (Int) -> Boolean {
    /**
     * attempt is ignored; every retry repeats the same write and returns its result.
     */
    override suspend fun invoke(attempt: Int, ): Boolean {
        return useCase.lazyGeneralRepository.get()
            .setCacheValid("table_user_programs", false)
    }

}
