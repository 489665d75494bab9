/*
 * Declares the data contract that callers use for general app data: per-table cache metadata,
 * FAQs, ratings and reviews, preferences and remote config. Metadata methods are all keyed by the
 * same table-name string, so validity flags and last-update timestamps stay per table. Cache reads
 * come back as plain flows, while network operations come back as flows of ApiState.
 */
package com.dranelia.method.data.remote.repository.general

import com.dranelia.method.api.request.UpdatePreferencesRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.dao.RatingsAndReviewsEntity
import com.dranelia.method.data.local.entities.FAQsEntity
import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.model.common.CommonConfigResponse
import com.dranelia.method.model.payment.RatingsAndReviewsResponse

import kotlinx.coroutines.flow.Flow

interface GeneralRepository {


    suspend fun updateMetadata(metadata: MetadataEntity): Boolean

    suspend fun insertMetadata(entity: MetadataEntity): Boolean

    suspend fun getMetadataForTable(tableName: String): MetadataEntity?

    fun getLastUpdateTimeStamp(tableName: String): Flow<Long?>

    /**
     * The flag set here is what isCacheValid reads back for the same table name.
     */
    suspend fun setCacheValid(tableName: String, isValid: Boolean): Boolean

    suspend fun clearMetadataOfTable(tableName: String): Boolean

    suspend fun isCacheValid(tableName: String): Boolean

    suspend fun updateTimeStampLastUpdate(tableName: String, timeStamp: Long): Boolean

    suspend fun cacheNewAllFAQs(faqs: List<FAQsEntity>): Boolean

    fun getAllFAQs(): Flow<List<FAQsEntity?>>

    suspend fun saveFAQsEntity(faqs: FAQsEntity): Boolean

    /**
     * Unlike getFAQsByCoachId, this result is wrapped in ApiState, so collectors also see the
     * loading and error states.
     */
    fun fetchFAQbyCoach(coachId: Int): Flow<ApiState<FAQsEntity>>

    suspend fun cacheNewRatingsAndReviews(ratings: RatingsAndReviewsEntity): Boolean

    fun getRatingsFromCache(): Flow<RatingsAndReviewsEntity?>

    /**
     * This is both suspend and Flow-returning, so it must be called from a coroutine before the
     * flow can be collected.
     */
    suspend fun updatePreferences(rqt: UpdatePreferencesRequest): Flow<ApiState<Unit>>

    fun fetchRemoteConfig(): Flow<ApiState<CommonConfigResponse?>>

    /**
     * This returns nothing, so any effect can only be observed through other members.
     */
    suspend fun fetchAllFAQsByIdsIfOutdated(
        coachIds: List<Int>
    )

    fun getFAQsByCoachId(coachId: Int): Flow<FAQsEntity?>

    fun fetchRatingsAndReviews(): Flow<ApiState<RatingsAndReviewsResponse>>


}
