/*
 * Contract for searching foods by keyword and page, returning a flow of either an API error or a
 * PreviousMeal.
 */
package com.valterel.nutrition_planner.domain.usecase.food

import arrow.core.Either
import com.valterel.nutrition_planner.model.PreviousMeal
import com.valterel.nutrition_planner.utils.ApiError
import kotlinx.coroutines.flow.Flow

interface FoodUseCase {
    suspend fun fetchFoods(
        searchKeyword: String,
        page: Int
    ): Flow<Either<ApiError, PreviousMeal>>
}
