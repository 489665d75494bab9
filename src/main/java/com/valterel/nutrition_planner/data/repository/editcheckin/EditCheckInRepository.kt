/*
 * Declares how a compliance rating for a date range is loaded and how check-in edits are
 * submitted, with each result delivered as a Flow of Either that carries ApiError on the left.
 */
package com.valterel.nutrition_planner.data.repository.editcheckin

import arrow.core.Either
import com.valterel.nutrition_planner.model.ComplianceRating
import com.valterel.nutrition_planner.utils.ApiError
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.util.HashMap

interface EditCheckInRepository {
    fun getComplianceRatingV2(
        localStartDate: String,
        localEndDate: String,
        startDate: String,
        endDate: String
    ): Flow<Either<ApiError, ComplianceRating>>

    fun editCheckIn(params: HashMap<String, RequestBody>): Flow<Either<ApiError, Unit>>
    /**
     * Takes the file parts separately from the text fields held in params.
     */
    fun editCheckInDotNet(
        attachments: List<MultipartBody.Part>,
        params: HashMap<String, RequestBody>
    ): Flow<Either<ApiError, Unit>>
}
