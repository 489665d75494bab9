/*
 * Declares a Retrofit call that posts a food-list request body and returns the raw HTTP response
 * wrapping a PreviousMeal payload.
 */
package com.valterel.nutrition_planner.data.remote

import com.valterel.nutrition_planner.data.remote.NPDraneliaApiPath.GET_FOOD_LIST
import com.valterel.nutrition_planner.domain.request.ListFoodRequest
import com.valterel.nutrition_planner.model.PreviousMeal
import com.valterel.nutrition_planner.utils.BaseApiResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface NPDraneliaApi {
    /**
     * Returning Response lets callers inspect status codes instead of getting exceptions on error
     * responses.
     */
    @POST(value = GET_FOOD_LIST)
    suspend fun fetchFoods(@Body rqt: ListFoodRequest): Response<BaseApiResponse<PreviousMeal>>
}
