/*
 * Wraps two remote food services as cold flows: each method passes its request to
 * ApiHelper.launch, whose success and failure callbacks emit into the surrounding flow builder, so
 * results reach collectors only through those callbacks.
 */
package com.valterel.nutrition_planner.data.repository.food

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.valterel.nutrition_planner.data.remote.NPDraneliaApi
import com.valterel.nutrition_planner.domain.request.ListFoodRequest
import com.valterel.nutrition_planner.model.PreviousMeal
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FoodRepositoryImpl @Inject constructor(
    private val draneliaApi: NPDraneliaApi,
    private val dotNetApi: NPDraneliaDotNetApi
) : FoodRepository {

    /**
     * Success emits Right with the PreviousMeal and failure emits Left with the ApiError; nothing
     * is requested until collection, and each new collection repeats the call.
     */
    override fun fetchFoods(rqt: ListFoodRequest): Flow<Either<ApiError, PreviousMeal>> = flow {
        ApiHelper.launch(
            apiTag = "get_food_list",
            onRequest = {
                draneliaApi.fetchFoods(rqt)
            },
            onSuccess = {
                emit(it.right())
            },
            onFail = {
                emit(it.left())
            }
        )
    }

    /**
     * Same tag and callback shape as fetchFoods, but queries the second service and converts
     * failures with toErrorApiState so both outcomes share the ApiState type.
     */
    override fun searchFood(rqt: ListFoodRequest): Flow<ApiState<PreviousMeal>> = flow {
        ApiHelper.launch(
            apiTag = "get_food_list",
            onRequest = {
                dotNetApi.searchFoods(rqt)
            },
            onSuccess = {
                emit(ApiState.Success(it))
            },
            onFail = {
                emit(it.toErrorApiState())
            }
        )
    }
}
