/*
 * Check-in editing and compliance-rating operations, each emitting an Either whose left side
 * carries an ApiError.
 */
package com.valterel.nutrition_planner.domain.usecase.editcheckin

import arrow.core.Either
import com.valterel.nutrition_planner.uimodel.editcheckin.CheckInUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.ComplianceRatingUiModel
import com.valterel.nutrition_planner.utils.ApiError
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody

interface EditCheckInUseCase {
    /**
     * Images travel as OkHttp request bodies; Unit on success.
     */
    fun editCheckIn(uiData: CheckInUiModel, imageRequestBodyList: List<RequestBody>): Flow<Either<ApiError, Unit>>
    /**
     * Same inputs and result shape as editCheckIn.
     */
    fun editCheckInDotNet(uiData: CheckInUiModel, imageRequestBodyList: List<RequestBody>): Flow<Either<ApiError, Unit>>
    /**
     * Takes no arguments; success may hold null.
     */
    fun fetchComplianceRatingV2(): Flow<Either<ApiError, ComplianceRatingUiModel?>>
}
