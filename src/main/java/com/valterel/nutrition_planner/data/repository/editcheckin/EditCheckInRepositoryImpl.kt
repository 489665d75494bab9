/*
 * Wraps three check-in network calls as cold Kotlin flows that emit Arrow Either values, with Left
 * holding an ApiError and Right the result. Each method hands its request to ApiHelper.launch as
 * onRequest and turns the success and failure callbacks into emissions. Nothing is sent until the
 * flow is collected, and each new collection repeats the request.
 */
package com.valterel.nutrition_planner.data.repository.editcheckin

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.valterel.nutrition_planner.model.ComplianceRating
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EditCheckInRepositoryImpl @Inject constructor(
    private val npApiClient: NPApiClient,
    private val dotNetApiClient: NPDraneliaDotNetApi
) : EditCheckInRepository {

    override fun getComplianceRatingV2(
        localStartDate: String,
        localEndDate: String,
        startDate: String,
        endDate: String
    ): Flow<Either<ApiError, ComplianceRating>> = flow {
        // The four date strings are passed on unchanged and in the same order.
        ApiHelper.launch(
            apiTag = "compilance_rating_v2",
            onRequest = {
                npApiClient.fetchComplianceRatingFoodV2(
                    localStartDate, localEndDate, startDate, endDate
                )
            },
            onSuccess = { emit(it.right()) },
            onFail = { emit(it.left()) }
        )
    }

    override fun editCheckIn(params: HashMap<String, RequestBody>): Flow<Either<ApiError, Unit>> =
        flow {
            ApiHelper.launch(
                apiTag = "edit_check_in",
                onRequest = { npApiClient.editCheckIn(params) },
                onSuccess = { emit(it.right()) },
                onSuccessBodyEmpty = { emit(Unit.right()) },
                onFail = { emit(it.left()) }
            )
        }

    override fun editCheckInDotNet(
        attachments: List<MultipartBody.Part>,
        params: HashMap<String, RequestBody>
    ): Flow<Either<ApiError, Unit>> = flow {
        // Params go before attachments here, the reverse of this method's parameter order.
        ApiHelper.launch(
            apiTag = "edit_check_in",
            onRequest = { dotNetApiClient.editCheckIn(params, attachments) },
            onSuccess = { emit(it.right()) },
            onFail = { emit(it.left()) }
        )
    }
}
