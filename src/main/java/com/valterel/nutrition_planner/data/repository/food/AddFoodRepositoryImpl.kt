/*
 * Reports a food through NPDraneliaDotNetApi and turns the outcome of ApiHelper.launch into
 * ApiState values emitted on a cold flow.
 */
package com.valterel.nutrition_planner.data.repository.food

import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AddFoodRepositoryImpl @Inject constructor(
    private val api: NPDraneliaDotNetApi
) : AddFoodRepository {
    override fun reportFood(foodId: String): Flow<ApiState<Unit>> {
        // The request starts only when the returned flow is collected, and each new collection
        // sends its own request.
        return flow {
            // The success value is ignored, so Success always carries Unit, while failures are
            // mapped through toErrorApiState.
            ApiHelper.launch(
                "report_food",
                onRequest = {
                    api.reportFood(foodId = foodId)
                },
                onSuccess = {
                    emit(ApiState.Success(Unit))
                },
                onFail = { error ->
                    emit(error.toErrorApiState())
                }
            )
        }
    }
}
