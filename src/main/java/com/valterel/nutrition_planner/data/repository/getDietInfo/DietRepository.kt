/*
 * Declares the diet operations as Flows of ApiState, each carrying either the resulting model or
 * an error message for the caller to handle.
 */
package com.valterel.nutrition_planner.data.repository.getDietInfo

import com.valterel.nutrition_planner.model.DietData
import com.valterel.nutrition_planner.model.SetupCalculation
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

interface DietRepository {
    fun getUserDietPlan(authKey: String): Flow<ApiState<DietData>>

    fun updateDietPlan(setupInfo: String): Flow<ApiState<SetupCalculation>>

    fun updateUserDietPlan(setupInfo: String, authKey: String): Flow<ApiState<Unit>>
}
