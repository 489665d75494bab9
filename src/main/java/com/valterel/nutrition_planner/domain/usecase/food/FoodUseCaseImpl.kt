/*
 * Searches foods by packing the keyword and page into a ListFoodRequest and handing it to the
 * injected FoodRepository. The repository's flow is returned unchanged, so any errors come back to
 * the caller inside the Either values.
 */
package com.valterel.nutrition_planner.domain.usecase.food

import arrow.core.Either
import com.valterel.nutrition_planner.data.repository.food.FoodRepository
import com.valterel.nutrition_planner.domain.request.ListFoodRequest
import com.valterel.nutrition_planner.model.PreviousMeal
import com.valterel.nutrition_planner.utils.ApiError
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class FoodUseCaseImpl @Inject constructor(
    private val foodRepository: FoodRepository
) : FoodUseCase {


    override suspend fun fetchFoods(
        searchKeyword: String,
        page: Int
    ): Flow<Either<ApiError, PreviousMeal>> {
        // ListFoodRequest receives the page first and the keyword second, by position.
        val params = ListFoodRequest(page, searchKeyword)
        return foodRepository.fetchFoods(params)
    }
}
