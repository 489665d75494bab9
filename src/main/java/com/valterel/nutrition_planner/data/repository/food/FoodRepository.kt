/*
 * Declares food listing and food search, both driven by a ListFoodRequest and both producing a
 * PreviousMeal.
 */
package com.valterel.nutrition_planner.data.repository.food

import arrow.core.Either
import com.valterel.nutrition_planner.domain.request.ListFoodRequest
import com.valterel.nutrition_planner.model.PreviousMeal
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

interface FoodRepository {
    fun fetchFoods(rqt: ListFoodRequest): Flow<Either<ApiError, PreviousMeal>>

    /**
     * Unlike fetchFoods, this reports its outcome as ApiState rather than Either.
     */
    fun searchFood(rqt: ListFoodRequest): Flow<ApiState<PreviousMeal>>
}
