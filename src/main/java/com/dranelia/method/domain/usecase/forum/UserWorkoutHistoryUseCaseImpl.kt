/*
 * Implements UserWorkoutHistoryUseCase by delegating to ForumRepository. Each method returns the
 * repository's flow unchanged, so loading, success and error states all come from the repository.
 */
package com.dranelia.method.domain.usecase.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import com.dranelia.method.repositories.ForumRepository

import kotlinx.coroutines.flow.Flow

class UserWorkoutHistoryUseCaseImpl(private val repository: ForumRepository) : UserWorkoutHistoryUseCase {
    override fun fetchUserWorkoutHistory(userId: Int, workoutDate: String): Flow<ApiState<UserWorkoutHistoryResponse>> =
        repository.getUserWorkoutHistory(userId = userId, workoutDate = workoutDate)

    /**
     * Arguments are passed by position, so their order must match the repository's parameters:
     * workout id, then plan id, then block id.
     */
    override fun addWorkoutToWorkoutPlan(workoutId: Long, workoutPlanId: String, workoutBlockId: String): Flow<ApiState<Unit>> =
        repository.addWorkoutToWorkoutPlan(workoutId, workoutPlanId, workoutBlockId)
}
