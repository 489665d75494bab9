/*
 * Declares one operation that reports a food by id and streams an ApiState.
 */
package com.valterel.nutrition_planner.data.repository.food

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

interface AddFoodRepository {
    fun reportFood(foodId: String): Flow<ApiState<Unit>>
}
