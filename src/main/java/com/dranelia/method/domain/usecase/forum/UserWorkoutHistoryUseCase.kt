/*
 * Declares workout operations reached from the forum: fetching a user's workout history for a
 * given date string, and adding a workout to a block of a workout plan.
 */
package com.dranelia.method.domain.usecase.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse

import kotlinx.coroutines.flow.Flow

interface UserWorkoutHistoryUseCase {
    fun fetchUserWorkoutHistory(userId: Int, workoutDate: String): Flow<ApiState<UserWorkoutHistoryResponse>>

    fun addWorkoutToWorkoutPlan(workoutId: Long, workoutPlanId: String, workoutBlockId: String): Flow<ApiState<Unit>>
}
