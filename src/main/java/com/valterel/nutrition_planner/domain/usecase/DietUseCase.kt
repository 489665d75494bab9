/*
 * Diet plan operations as flows of ApiState; collectors get results or failures through emitted
 * states.
 */
package com.valterel.nutrition_planner.domain.usecase

import com.valterel.nutrition_planner.model.DietData
import com.valterel.nutrition_planner.model.SetupCalculation
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

interface DietUseCase {
    /**
     * A successful load may still carry null diet data.
     */
    fun getDietInfo(): Flow<ApiState<DietData?>>
    /**
     * Sends setup text and yields the computed SetupCalculation.
     */
    fun updateDietPlan(setupInfo: String): Flow<ApiState<SetupCalculation>>
    fun updateUserDietPlan(setupInfo: String): Flow<ApiState<Unit>>
}
