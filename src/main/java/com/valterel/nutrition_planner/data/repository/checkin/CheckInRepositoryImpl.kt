/*
 * Implements check-in deletion by wrapping the network call in a cold flow, where ApiHelper.launch
 * performs the request and its callbacks turn success or failure into an ApiState sent to the
 * collector.
 */
package com.valterel.nutrition_planner.data.repository.checkin

import com.valterel.nutrition_planner.data.remote.NPDraneliaApiPath
import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi
import com.valterel.nutrition_planner.utils.toErrorApiState
import com.dranelia.method.base.androidComponent.ApiState
import javax.inject.Inject
import kotlinx.coroutines.flow.flow

class CheckInRepositoryImpl @Inject constructor(
    private val api: NPDraneliaDotNetApi,
) : CheckInRepository {

    /**
     * Nothing is sent until the returned flow is collected, and each new collection repeats the
     * delete request.
     */
    override fun deleteCheckIn(
        checkInIndex: Int,
        authKey: String,
    ) = flow<ApiState<Unit>> {
        ApiHelper.launch(
            NPDraneliaApiPath.DELETE_CHECK_IN,
            onRequest = {
                api.deleteCheckIn(checkInIndex = checkInIndex, authKey = authKey)
            },
            onSuccessFullBody = {
                emit(ApiState.Success(data = Unit))
            },
            onFail = { apiError ->
                emit(apiError.toErrorApiState())
            },
        )
    }
}
