/*
 * Declares exercise data access: a suspending category and exercise fetch that returns a handled
 * API response, and an ApiState flow for the switch count.
 */
package com.dranelia.method.domain.exercise.repositories

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.network.impl.ApiHandledResponse
import kotlinx.coroutines.flow.Flow

interface ExerciseRepository {
    suspend fun getCategoriesAndExercises(shouldLoadExercises: Boolean): ApiHandledResponse<ApiResponse>
    fun increaseSwitchExerciseCountIfAllowed(): Flow<ApiState<Unit>>
}
