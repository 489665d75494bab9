/*
 * Exposes diet-plan network calls as cold flows of ApiState. Each method builds a flow that, once
 * collected, passes ApiHelper.launch a tag, an NPDraneliaDotNetApi request, and success and
 * failure callbacks, and those callbacks emit the outcome into that flow. The methods share only
 * the injected api, and no request is sent until a collector subscribes.
 */
package com.valterel.nutrition_planner.data.repository.getDietInfo

import com.valterel.nutrition_planner.model.DietData
import com.valterel.nutrition_planner.model.SetupCalculation
import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DietDotNetRepositoryImpl @Inject constructor(
    private val api: NPDraneliaDotNetApi
) : DietRepository {
    override fun getUserDietPlan(authKey: String): Flow<ApiState<DietData>> = flow {
        // Failures handed to onFail are turned into an ApiState by toErrorApiState and emitted,
        // not rethrown here.
        ApiHelper.launch(
            apiTag = "current_dietsetup_v2",
            onRequest = {
                api.getCurrentDietPlanV2(authKey = authKey)
            },
            onSuccessFullBody = { response ->
                val data = response.data
                if (data != null) {
                    // A response whose data is null is emitted as an error, not a success, so
                    // collectors never receive a null payload.
                    emit(ApiState.Success(data))
                } else {
                    emit(ApiState.error(message = ""))
                }
            },
            onFail = { e ->
                emit(e.toErrorApiState())
            }
        )
    }

    /**
     * Unlike the other two calls, this one sends the setup string without an auth key and returns
     * a SetupCalculation.
     */
    override fun updateDietPlan(setupInfo: String): Flow<ApiState<SetupCalculation>> = flow {
        ApiHelper.launch(
            apiTag = "updated_onboarding_v2",
            onRequest = {
                api.updateDietPlanV2(setupInfo)
            },
            onSuccessFullBody = { response ->
                val data = response.data
                if (data != null) {
                    emit(ApiState.Success(data))
                } else {
                    emit(ApiState.error(message = ""))
                }
            },
            onFail = { e ->
                emit(e.toErrorApiState())
            }
        )
    }

    override fun updateUserDietPlan(
        setupInfo: String,
        authKey: String
    ): Flow<ApiState<Unit>> = flow {
        // The response body is ignored, and any successful reply is reported as Success(Unit).
        ApiHelper.launch(
            apiTag = "update_diet_setup_v2",
            onRequest = {
                api.updateUserDietPlanSetUpV2(setupInfo = setupInfo, authKey = authKey)
            },
            onSuccessFullBody = { _ ->
                emit(ApiState.Success(Unit))
            },
            onFail = { e ->
                emit(e.toErrorApiState())
            }
        )
    }

}
